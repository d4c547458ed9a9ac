/*
 * Receives per-app property updates and named events with Bundle parameters.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsBridge {
  void setProperty(String appId, String key, Object value);

  void logEvent(String appId, String name, Bundle params);
}
