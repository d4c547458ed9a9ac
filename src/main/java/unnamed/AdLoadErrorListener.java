/*
 * Collapses a native ad row when its ad fails to load and logs the failure, so the row takes no
 * space in the list.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoadErrorListener extends AdListener {
    private final NativeAdLayoutBinding binding;

    AdLoadErrorListener(NativeAdLayoutBinding adBinding) {
        binding = adBinding;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        // Hides the container, so a failed ad takes up no space in the list.
        binding.adContainer.setVisibility(View.GONE);

        // %d takes the integer error code, and the three fields become one detail string for the
        // log's second argument.
        String format = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
        AppLogger.INSTANCE.log("Failed to load native ad with error", format);
    }
}
