/*
 * Handles video messages by their action parameter: for action "src", the src value is passed to
 * the stored consumer. A missing action or src is only logged as a warning, and any other action
 * is ignored.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.util.Map;
import java.util.function.Consumer;

public final class VideoSrcGmsgHandler implements GmsgHandler {
   private final Consumer srcConsumer;

   public VideoSrcGmsgHandler(Consumer srcConsumer) {
      this.srcConsumer = srcConsumer;
   }

   @Override
   public final void handle(Object source, Map params) {
      GmsgTarget target = (GmsgTarget)source;
      String action = (String)params.get("action");
      if (action == null) {
         ClientLog.warn("Action missing from video GMSG.");
      } else {
         if (action.equals("src")) {
            String src = (String)params.get("src");
            if (src == null) {
               ClientLog.warn("src missing from video GMSG.");
               // Returning here skips the consumer, so it only ever receives non-null sources.
               return;
            }

            this.srcConsumer.accept(src);
         }
      }
   }
}
