/*
 * Holds a list that drain hands over once, leaving an empty list behind; replaceAll stores a new
 * ArrayList copy of its argument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListBuffer {
  private List items = Collections.emptyList();

  public final List drain() {
    List drained = items;
    items = Collections.emptyList();
    return drained;
  }

  public final void replaceAll(List items) {
    this.items = new ArrayList(items);
  }
}
