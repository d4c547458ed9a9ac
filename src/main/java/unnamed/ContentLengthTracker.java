package unnamed;

import com.google.android.gms.internal.ads.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ContentLengthTracker {
  private final ArrayList responses = new ArrayList();
  private long maxLength;

  /**
   * Drains the queued responses. maxLength persists across calls, so the result never decreases.
   */
  final long getContentLength() {
    Iterator it = responses.iterator();
    while (it.hasNext()) {
      ec7 res = (ec7) it.next();
      Iterator j = res.d().entrySet().iterator();
      while (j.hasNext()) {
        Map.Entry re = (Map.Entry) j.next();
        try {
          // The header name is matched case-insensitively, and only the first value is read.
          // Unparsable values are skipped. Example: 120 and 4096 give 4096.
          if ("content-length".equalsIgnoreCase((String) re.getKey())) {
            long lg = Long.parseLong((String) ((List) re.getValue()).get(0));
            maxLength = Math.max(maxLength, lg);
          }
        } catch (RuntimeException e) {
          // ignore
        }
      }
      // Removing each processed response makes later calls see only new responses.
      it.remove();
    }
    return maxLength;
  }

  final void addResponse(ec7 res) {
    responses.add(res);
  }
}
