/*
 * Static helpers: one maps a class to another through the w97 registry and returns null when that
 * lookup throws GeneralSecurityException; the other turns a jm proto into an object by looking up
 * a converter in m87 for the proto's type string and the requested class.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgxp;
import com.google.android.gms.internal.ads.*;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public abstract class PrimitiveUtil {
  public static final int VERSION;

  static {
    VERSION = 0;
    Logger.getLogger(PrimitiveUtil.class.getName());
    new ConcurrentHashMap<>();
    HashSet s = new HashSet<>();
    s.add(v07.class);
    s.add(b17.class);
    s.add(z17.class);
    s.add(d17.class);
    s.add(c17.class);
    s.add(t17.class);
    s.add(td7.class);
    s.add(v17.class);
    s.add(w17.class);
    Collections.unmodifiableSet(s);
  }

  /**
   * Looks up the class mapped to the given one; returns null when the lookup fails.
   */
  public static Class getPrimitiveClass(Class keyClass) {
    try {
      return w97.a().b(keyClass);
    } catch (GeneralSecurityException e) {
      return null;
    }
  }

  public static Object getPrimitive(com.google.android.gms.internal.ads.jm proto, Class clazz)
      throws GeneralSecurityException {
    String keyType = proto.i0();
    zzgxp val = proto.h0();
    // Unlike getPrimitiveClass, a GeneralSecurityException from the lookup or the conversion is
    // not caught and reaches the caller.
    return m87.c().a(keyType, clazz).a(val);
  }
}
