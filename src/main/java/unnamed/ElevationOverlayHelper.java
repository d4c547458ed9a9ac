/*
 * Tints colours to show elevation. The theme flag, the overlay and surface colours and the screen
 * density are read once. Each call then turns an elevation into an overlay opacity and blends the
 * overlay in, keeping the input's alpha. compositeOverlay tints any colour; overlayIfSurface does
 * so only when the flag is on and the colour equals the surface at full opacity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayHelper {
   /**
    * Rounds to 5 out of 255, the opacity at which a non-zero accent colour is laid over the tinted
    * result.
    */
   private static final int OVERLAY_ALPHA = (int)Math.round(5.1000000000000005);
   private final boolean enabled;
   private final int overlayColor;
   private final int accentColor;
   private final int surfaceColor;
   private final float displayDensity;

   public ElevationOverlayHelper(Context context) {
      this(
         MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
         MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
         0, // the served Material (1.4.0) has no elevationOverlayAccentColor attribute
         MaterialColors.getColor(context, R.attr.colorSurface, 0),
         context.getResources().getDisplayMetrics().density
      );
   }

   private boolean isOpaqueSurface(int color) {
      return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
   }

   public float calculateAlpha(float elevation) {
      // Opacity grows with the logarithm of elevation in density-independent units. Elevation 8 at
      // density 2 gives ln(1 + 4) * 4.5 + 2 ≈ 9.24, so 0.0924. The result is capped at 1 and is 0
      // when density or elevation is not positive.
      return this.displayDensity > 0.0F && elevation > 0.0F ? Math.min(((float)Math.log1p(elevation / this.displayDensity) * 4.5F + 2.0F) / 100.0F, 1.0F) : 0.0F;
   }

   public int compositeOverlay(int color, float elevation) {
      float alpha = this.calculateAlpha(elevation);
      int originalAlpha = Color.alpha(color);
      // Layering works on an opaque copy, so the input's alpha plays no part in the blend and is
      // put back at the end.
      int blended = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), this.overlayColor, alpha);
      int result = blended;
      if (alpha > 0.0F) {
         if (this.accentColor != 0) {
            result = MaterialColors.layer(blended, ColorUtils.setAlphaComponent(this.accentColor, OVERLAY_ALPHA));
         }
      }

      return ColorUtils.setAlphaComponent(result, originalAlpha);
   }

   public int overlayIfSurface(int color, float elevation) {
      return this.enabled && this.isOpaqueSurface(color) ? this.compositeOverlay(color, elevation) : color;
   }

   public int overlayOnSurface(float elevation) {
      return this.overlayIfSurface(this.surfaceColor, elevation);
   }

   public boolean isThemeEnabled() {
      return this.enabled;
   }

   public ElevationOverlayHelper(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float displayDensity) {
      this.enabled = enabled;
      this.overlayColor = overlayColor;
      this.accentColor = accentColor;
      this.surfaceColor = surfaceColor;
      this.displayDensity = displayDensity;
   }
}
