package unnamed;

import java.util.Arrays;

public final class AdLoadErrorListener extends AdEventListener {
    private final NativeAdLayoutBinding binding;

    AdLoadErrorListener(NativeAdLayoutBinding adBinding) {
        binding = adBinding;
    }

    @Override
    public void onAdFailedToLoad(AdLoadError loadAdError) {
        NullChecks.checkParameter(loadAdError, "loadAdError");
        // Hides the container (8 is View.GONE), so a failed ad takes up no space in the list.
        binding.adContainer.setVisibility(8);
        StringStatics stringStatics = StringStatics.INSTANCE;

        // Domain, code and message are logged together as one line.
        String format = String.format("domain: %s, code: %d, message: %s", Arrays.copyOf(new Object[]{loadAdError.getDomain(), Integer.valueOf(loadAdError.getCode()), loadAdError.getMessage()}, 3));
        NullChecks.checkExpression(format, "format(...)");
        AppLogger.INSTANCE.log("Failed to load native ad with error", format);
    }
}
