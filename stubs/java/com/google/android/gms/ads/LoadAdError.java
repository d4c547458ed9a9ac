// Stand-in for the Google Mobile Ads SDK (not served here): every ad load fails with a no-fill error.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The stand-in's only load outcome: a no-fill error (code 3), delivered on the main thread. */
    public static void postNoFill(Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> onFailed.accept(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }
}
