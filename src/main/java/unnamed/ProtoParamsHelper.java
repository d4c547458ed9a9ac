/*
 * Returns the given key parameters unchanged, or, when they are null, builds them from a template
 * obtained through the serialization registry.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgpi;
import com.google.android.gms.internal.ads.*;

import java.security.GeneralSecurityException;

public abstract class ProtoParamsHelper {
  public static final KeyParams resolveParameters(KeyParams protoParams)
      throws GeneralSecurityException {
    if (protoParams != null) {
      return protoParams;
    }
    return ProtoParamsParser.fromTemplate(
            getProto(null).m());
  }

  /**
   * The argument is not read, because the registry is asked with null; a GeneralSecurityException
   * is rethrown wrapped in zzgpi with its cause kept.
   */
  static final com.google.android.gms.internal.ads.lm getProto(KeyParams protoParams) {
    try {
      return ((ProtoParamsSerialization) ParamsSerializationRegistry.getInstance()
                .serialize(
                    null,
                    ProtoParamsSerialization.class))
          .getTemplate();
    } catch (GeneralSecurityException e) {
      throw new zzgpi(
          "Parsing parameters failed in getProto(). You probably want to call some Tink register function for null",
          e);
    }
  }

}
