/*
 * Registers signing support with the shared primitive registry. It adds a wrapper that turns a set
 * of key entries into a WrappedSigner, and a constructor that builds a signer from a single
 * SignKey.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.security.GeneralSecurityException;

public final class SignatureKeyRegistrar implements PrimitiveWrapping {

    /**
     * Maps SignKey inputs to SignPrimitive objects through SignerFactory; the cast matches the
     * declared SignKey input class.
     */
    private static final PrimitiveConstructor keyManager = PrimitiveConstructor.create(
            input -> SignerFactory.create((SignKey) input),
            SignKey.class,
            SignPrimitive.class
    );

    private static final SignatureKeyRegistrar INSTANCE = new SignatureKeyRegistrar();

    SignatureKeyRegistrar() {
    }

    /**
     * The wrapper is registered before the constructor, and a GeneralSecurityException from either
     * call is passed to the caller.
     */
    public static void register() throws GeneralSecurityException {
        PrimitiveRegistryStore.getInstance().registerWrapper(INSTANCE);
        PrimitiveRegistryStore.getInstance().registerFactory(keyManager);
    }

    @Override
    public final Class getPrimitiveClass() {
        return SignPrimitive.class;
    }

    @Override
    public final Class getKeyClass() {
        return SignPrimitive.class;
    }

    @Override
    public final Object createPrimitive(PrimitiveEntrySet entries) {
        return new WrappedSigner(entries, null);
    }
}
