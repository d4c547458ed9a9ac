package unnamed

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.normerio.radio.suomi.R

/** The app's ad settings: unit ids (placeholders in strings.xml), the ad request, the banner size. */
object AdUtils {
    fun adUnitId(context: Context): String = context.getString(R.string.admob_banner_unit_id)

    fun getInterstitialAdUnitId(context: Context): String = context.getString(R.string.admob_interstitial_unit_id)

    fun getNativeAdUnitId(context: Context): String = context.getString(R.string.admob_native_unit_id)

    fun adRequest(): AdRequest = AdRequest.Builder().build()

    /** Anchored adaptive banner as wide as the container (as the screen while it has no width yet). */
    fun adSize(context: Context, wm: WindowManager, container: View): AdSize {
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val width = if (container.width > 0) container.width else metrics.widthPixels
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (width / metrics.density).toInt())
    }
}
