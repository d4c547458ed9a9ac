/*
 * Receives the outcome of a task that yields a list, and applies the first element, taken as a
 * DisplayResult, to the owning OmidNativeDisplay. Failures, and lists that are empty or hold
 * another type, go to the exception reporter only while the OMID error-reporting flag is set;
 * otherwise they are dropped.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.util.List;

final class OmidDisplayCallback implements ResultCallback {
   final OmidNativeDisplay owner;

   OmidDisplayCallback(OmidNativeDisplay owner) {
      this.owner = owner;
   }

   @Override
   public final void onFailure(Throwable th) {
      if ((Boolean) ConfigStore.getReader().getValue(ConfigFlags.OMID_DISPLAY_ERROR_REPORTING)) {
         AdServices.getExceptionReporter().report(th, "omid native display exp");
      }
   }

   public final void handleResults(List list) {
      try {
         // An empty list or a wrong element type throws here and is caught below; a null first
         // element is skipped silently.
         DisplayResult result = (DisplayResult)list.get(0);
         if (result != null) {
            OmidNativeDisplay.applyResult(this.owner, result);
         }
      } catch (IndexOutOfBoundsException e) {
         if ((Boolean) ConfigStore.getReader().getValue(ConfigFlags.OMID_DISPLAY_ERROR_REPORTING)) {
            AdServices.getExceptionReporter().report(e, "omid native display exp");
         }
      } catch (ClassCastException e) {
         if ((Boolean) ConfigStore.getReader().getValue(ConfigFlags.OMID_DISPLAY_ERROR_REPORTING)) {
            AdServices.getExceptionReporter().report(e, "omid native display exp");
         }
      }
   }

   @Override
   public final void onSuccess(Object o) {
      handleResults((List)o);
   }
}
