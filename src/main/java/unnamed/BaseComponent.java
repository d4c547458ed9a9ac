/*
 * Abstract subtype of Component that declares no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

public abstract class BaseComponent extends Component {
}
