package unnamed;

import java.util.Arrays;

public final class AdLoadErrorListener extends k2 {
    final NativeAdLayoutBinding binding;

    AdLoadErrorListener(NativeAdLayoutBinding binding) {
        this.binding = binding;
    }

    @Override
    public void e(go0 loadAdError) {
        bk0.e(loadAdError, "loadAdError");
        // 8 equals View.GONE, so a failed ad row takes no space.
        this.binding.adContainer.setVisibility(8);
        ir1 stringCompanion = ir1.a;
        // Example: "domain: D, code: 3, message: M". It is appended with no separator after
        // "error".
        String format = String.format("domain: %s, code: %d, message: %s", Arrays.copyOf(new Object[]{loadAdError.b(), Integer.valueOf(loadAdError.a()), loadAdError.c()}, 3));
        bk0.d(format, "format(...)");
        AppLogger.Companion.log("error", "Failed to load native ad with error" + format);
    }
}
