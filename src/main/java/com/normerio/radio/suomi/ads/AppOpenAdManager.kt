package com.normerio.radio.suomi.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.activities.CategoryDetails
import com.normerio.radio.suomi.activities.MainActivity
import java.util.Date
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.go0
import unnamed.j2
import unnamed.m8
import unnamed.vc0
import unnamed.w8

/**
 * Loads and shows app open ads.
 */
class AppOpenAdManager {
    /**
     * Non-null means a loaded ad that has not been shown; it is cleared on dismiss or show failure
     * so one ad is never shown twice.
     */
    private var appOpenAd: m8? = null
    private var isLoading = false
    private var isAdShowing = false

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.  */
    private var loadTime: Long = 0

    val isShowing: Boolean
        get() = isAdShowing

    fun setShowing(isShowingAd: Boolean) {
        isAdShowing = isShowingAd
    }

    /**
     * Load an ad.
     *
     * @param context the context of the activity that loads the ad
     */
    fun loadAd(context: Context?, adUnitId: String?) {
        try {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable) {
                return
            }

            // Set before the request so repeat calls return early; both load callbacks reset it so
            // a later call can retry.
            isLoading = true
            val request = w8.a.c()

            m8.c(
                context!!, adUnitId!!, request!!,
                object : m8.a() {

                    override fun b(ad: Any?) {
                        onAdLoaded(ad as m8)
                    }

                    override fun a(loadAdError: go0) {
                        isLoading = false
                        AppLogger.log(
                            LOG_TAG,
                            "onAdFailedToLoad: " + loadAdError.c())
                    }

                    fun onAdLoaded(ad: m8) {
                        appOpenAd = ad
                        isLoading = false
                        // Load time in milliseconds, compared against the current time by
                        // isAdExpired.
                        loadTime = Date().time

                        AppLogger.log(LOG_TAG, "onAdLoaded.")
                    }

                })
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /** Check if the ad was loaded less than four hours ago.  */
    private val isAdExpired: Boolean
        get() {
            // True while the ad is still fresh, e.g. loaded 3 h ago gives 10,800,000 < 14,400,000,
            // so true; at 5 h it is false and isAdAvailable fails.
            val dateDifference = Date().time - loadTime
            // Four hours is 4 × 3,600,000 = 14,400,000 ms.
            val numMilliSecondsPerHour = 3600000.toLong()
            return dateDifference < numMilliSecondsPerHour * 4
        }

    /** Check if ad exists and can be shown.  */
    private val isAdAvailable: Boolean
        get() = appOpenAd != null && isAdExpired

    fun showAd(
        activity: Activity,
        adUnitId: String?,
        onShowAdCompleteListener: MyApplication.OnShowAdCompleteListener =
            MyApplication.OnShowAdCompleteListener { }
    ) {
        // If the app open ad is already showing, do not show the ad again.
        if (isAdShowing) {
            AppLogger.log(
                LOG_TAG,
                "The app open ad is already showing.")
            // This path and the interstitial one below return without calling
            // onShowAdCompleteListener, so callers waiting on it are not notified.
            return
        }

        val interstitialAdManager = InterstitialAdManager.getInstance()!!
        // An app open ad is never shown over a showing interstitial ad.
        if (interstitialAdManager.getShowingAd() == true) {
            AppLogger.log(
                LOG_TAG, "The interstitial ad is already showing.")
            return
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable) {
            AppLogger.log(LOG_TAG, "The app open ad is not ready yet.")
            // The listener runs before the new load starts, so the caller continues without
            // waiting for an ad.
            onShowAdCompleteListener.onComplete()
            loadAd(activity, adUnitId)
            return
        }

        AppLogger.log(LOG_TAG, "Will show ad.")

        try {
            appOpenAd!!.d(object : vc0() {

                override fun b() {
                    try {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable returns false.
                        appOpenAd = null
                        setShowing(false)
                        AppLogger.log(LOG_TAG, "onAdDismissedFullScreenContent.")

                        // The caller is notified first, then a replacement ad is loaded for the
                        // next show.
                        onShowAdCompleteListener.onComplete()
                        loadAd(activity, adUnitId)

                        // Scheduling a task to run after 3 seconds
                        AppUtils.runDelayed(3000) {
                            // This code runs after 3 seconds
                            MainActivity.Companion.getExitAdView()?.visibility = View.VISIBLE
                            // Restores the same three ad views that e() hides while the
                            // full-screen content is up.
                            MainActivity.Companion.getBannerAdView()?.visibility = View.VISIBLE
                            CategoryDetails.adView?.visibility = View.VISIBLE
                            AppLogger.log("DelayedTask", "Task executed after 3 seconds")
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }

                override fun c(adError: j2) {
                    try {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable returns false.
                        appOpenAd = null
                        setShowing(false)
                        AppLogger.log(
                            LOG_TAG,
                            "onAdFailedToShowFullScreenContent: " + adError.c())

                        onShowAdCompleteListener.onComplete()
                        loadAd(activity, adUnitId)
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }

                override fun e() {
                    try {
                        // Called when fullscreen content is shown.
                        MainActivity.Companion.getExitAdView()?.visibility = View.GONE
                        MainActivity.Companion.getBannerAdView()?.visibility = View.GONE
                        CategoryDetails.adView?.visibility = View.GONE
                        AppLogger.log(LOG_TAG, "onAdShowedFullScreenContent.")
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }

            })

            // Set before e(activity) so a second showAd call made meanwhile returns early; b() and
            // c() clear it.
            isAdShowing = true
            appOpenAd!!.e(activity)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    companion object {
        private const val LOG_TAG = "AppOpenAdManager"
    }
}
