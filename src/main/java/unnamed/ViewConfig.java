/*
 * Mutable holder whose keywords start as an empty immutable list and whose numeric fields start
 * null.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ViewConfig {
  public List keywords;
  public Double ratio;
  public Integer minHeight;
  public Integer minWidth;

  public ViewConfig() {
    keywords = Collections.emptyList();
  }
}
