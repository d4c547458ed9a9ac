package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.R;

public class ElevationOverlayHelper {
   /**
    * Rounds to 5, the alpha (out of 255) given to the accent layer.
    */
   private static final int OVERLAY_ALPHA = (int)Math.round(5.1000000000000005);
   private final boolean enabled;
   private final int overlayColor;
   private final int accentColor;
   private final int surfaceColor;
   private final float displayDensity;

   /**
    * Unset theme attributes fall back to overlays disabled and colour 0.
    */
   public ElevationOverlayHelper(Context context) {
      this(
         AttrResolver.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
         ColorMixer.resolveColor(context, R.attr.elevationOverlayColor, 0),
         ColorMixer.resolveColor(context, R.attr.elevationOverlayAccentColor, 0),
         ColorMixer.resolveColor(context, R.attr.colorSurface, 0),
         context.getResources().getDisplayMetrics().density
      );
   }

   private boolean isOpaqueSurface(int color) {
      return ColorAlphas.setAlpha(color, 255) == this.surfaceColor;
   }

   /**
    * Returns 0 when density or elevation is not positive, and is capped at 1. Example: elevation 8
    * at density 2 gives log1p(4)≈1.609, times 4.5 plus 2 is 9.24, divided by 100 is about 0.092.
    */
   public float calculateAlpha(float elevation) {
      return this.displayDensity > 0.0F && elevation > 0.0F ? Math.min(((float)Math.log1p((double)(elevation / this.displayDensity)) * 4.5F + 2.0F) / 100.0F, 1.0F) : 0.0F;
   }

   /**
    * Blends onto the opaque form of the colour and adds the accent layer only when alpha is
    * positive and the accent is non-zero. The original alpha is then restored.
    */
   public int compositeOverlay(int color, float elevation) {
      float alpha = this.calculateAlpha(elevation);
      int originalAlpha = Color.alpha(color);
      int blended = ColorMixer.blend(ColorAlphas.setAlpha(color, 255), this.overlayColor, alpha);
      int result = blended;
      if (alpha > 0.0F) {
         if (this.accentColor != 0) {
            result = ColorMixer.layer(blended, ColorAlphas.setAlpha(this.accentColor, OVERLAY_ALPHA));
         }
      }

      return ColorAlphas.setAlpha(result, originalAlpha);
   }

   /**
    * Only colours that equal the surface colour once made opaque are changed, and only while the
    * theme enables overlays.
    */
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
