/*
 * Sets a window's status and navigation bar colors and picks light or dark bar icons. With
 * useDynamicColor the window stops fitting system windows and the bars get edge-to-edge colors;
 * otherwise they take the theme's statusBarColor and navigationBarColor, or black when the theme
 * has none. Icon shade follows each bar's own color, and for a bar color of exactly 0 the matching
 * fallback color decides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

import com.google.android.material.color.MaterialColors;

public abstract class SystemBarsHelper {

    /**
     * Sets status and navigation bar colors and the icon contrast. With useDynamicColor, the bars
     * become transparent (0) or, on older API levels, the theme color given alpha 128 by
     * ColorUtils.setAlphaComponent.
     */
    public static void applySystemBarColors(
            Window window,
            boolean useDynamicColor,
            Integer fallbackStatusBarColor,
            Integer fallbackNavigationBarColor
    ) {
        // A null or 0 fallback is replaced by the theme's colorBackground. If the theme has none,
        // opaque black is used.
        boolean shouldApplyFallbackStatusBarColor = fallbackStatusBarColor == null || fallbackStatusBarColor == 0;
        boolean shouldApplyFallbackNavigationBarColor = fallbackNavigationBarColor == null || fallbackNavigationBarColor == 0;

        // The theme is queried at most once, and only when at least one fallback is missing.
        if (shouldApplyFallbackStatusBarColor || shouldApplyFallbackNavigationBarColor) {
            int defaultNavAndStatusBarColor = MaterialColors.getColor(
                    window.getContext(),
                    android.R.attr.colorBackground,
                    Color.BLACK);

            if (shouldApplyFallbackStatusBarColor) {
                fallbackStatusBarColor = defaultNavAndStatusBarColor;
            }
            if (shouldApplyFallbackNavigationBarColor) {
                fallbackNavigationBarColor = defaultNavAndStatusBarColor;
            }
        }

        // Drawing edge-to-edge requires content to stop fitting inside the system windows, so this
        // is false exactly when useDynamicColor is true.
        WindowCompat.setDecorFitsSystemWindows(window, !useDynamicColor);

        int statusBarColor = getStatusBarColor(window.getContext(), useDynamicColor);
        int navigationBarColor = getNavigationBarColor(window.getContext(), useDynamicColor);

        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);

        // The fallbacks never set a bar color; they only pick the icon shade when that bar's color
        // is 0.
        setStatusBarLightMode(
                window, shouldUseDarkIcons(statusBarColor, MaterialColors.isColorLight(fallbackStatusBarColor)));
        setNavigationBarLightMode(
                window,
                shouldUseDarkIcons(navigationBarColor, MaterialColors.isColorLight(fallbackNavigationBarColor)));
    }

    private static boolean shouldUseDarkIcons(
            int statusOrNavBarColor, boolean fallbackIsColorLight) {
        // Example: a bar color of 0 has luminance 0 and is not light, so a white fallback gives
        // dark icons and a black fallback light ones; an opaque white bar gives dark icons
        // whatever the fallback.
        return MaterialColors.isColorLight(statusOrNavBarColor)
                || (statusOrNavBarColor == 0 && fallbackIsColorLight);
    }

    private static int getNavigationBarColor(Context context, boolean shouldDrawEdgeToEdgeBehindSystemBar) {
        // Below API 27 the edge-to-edge bar keeps the theme color at alpha 128.
        // From API 27 it is 0.
        if (shouldDrawEdgeToEdgeBehindSystemBar && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            int color = MaterialColors.getColor(
                    context, android.R.attr.navigationBarColor, Color.BLACK);
            // The result has alpha 128 and so is never 0, which means shouldUseDarkIcons judges it
            // by its own RGB and ignores the fallback.
            return ColorUtils.setAlphaComponent(color, 128);
        } else if (shouldDrawEdgeToEdgeBehindSystemBar) {
            return 0;
        } else {
            return MaterialColors.getColor(
                    context, android.R.attr.navigationBarColor, Color.BLACK);
        }
    }

    private static int getStatusBarColor(Context context, boolean shouldDrawEdgeToEdgeBehindSystemBar) {
        // The status bar turns fully transparent from API 23 (M), earlier than the navigation
        // bar's API 27 cutoff.
        if (shouldDrawEdgeToEdgeBehindSystemBar && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int color = MaterialColors.getColor(
                    context, android.R.attr.statusBarColor, Color.BLACK);
            return ColorUtils.setAlphaComponent(color, 128);
        } else if (shouldDrawEdgeToEdgeBehindSystemBar) {
            return 0;
        } else {
            return MaterialColors.getColor(
                    context, android.R.attr.statusBarColor, Color.BLACK);
        }
    }

    /**
     * true requests dark status bar icons, suited to a light bar behind them.
     */
    public static void setStatusBarLightMode(Window window, boolean darkIcons) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(darkIcons);
    }

    public static void setNavigationBarLightMode(Window window, boolean darkIcons) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(darkIcons);
    }
}
