/*
 * Builds an f17 from a key that must be a d47: a t37 builder receives the key, the id requirement
 * and pg7.c of the key's b(), and its d() returns the result.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.security.GeneralSecurityException;

public final class PrimitiveFactory implements o97 {

  @Override
  public final f17 a(u17 key, Integer idRequirement)
      throws GeneralSecurityException {
    d47 presendKey = (d47) key;
    t37 builder = new t37(null);
    builder.c(presendKey);
    builder.a(idRequirement);
    builder.b(pg7.c(presendKey.b()));
    return builder.d();
  }
}
