package unnamed

import android.app.Activity
import com.google.android.gms.ads.MobileAds

/** Ad consent: no consent SDK is served, so consent is not required and the ads SDK starts at once. */
object ConsentManager {
    fun gather(activity: Activity) {
        MobileAds.initialize(activity) {}
    }
}
