/*
 * Collects ec7 responses and reports the largest content-length header value seen across all calls
 * so far.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ContentLengthTracker {
  private final ArrayList responses = new ArrayList();
  private long maxLength;

  final long getContentLength() {
    Iterator it = responses.iterator();
    while (it.hasNext()) {
      ec7 response = (ec7) it.next();
      Iterator headers = response.d().entrySet().iterator();
      while (headers.hasNext()) {
        Map.Entry header = (Map.Entry) headers.next();
        try {
          if ("content-length".equalsIgnoreCase((String) header.getKey())) {
            // Only the first header value is parsed; a non-numeric value, an empty list or a
            // non-String entry throws a RuntimeException that the catch skips.
            long length = Long.parseLong((String) ((List) header.getValue()).get(0));
            maxLength = Math.max(maxLength, length);
          }
        } catch (RuntimeException e) {
          // ignore
        }
      }
      // Each response is dropped once scanned while maxLength keeps its value; example: responses
      // with 512 then 2048 give 2048, and a later call with no new responses still returns 2048.
      it.remove();
    }
    return maxLength;
  }

  final void addResponse(ec7 response) {
    responses.add(response);
  }
}
