/*
 * Declares one method that pairs a class with a g41 binding and returns a ClassBinder.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

public interface ClassBinder {

  ClassBinder bind(Class type, g41 binding);
}
