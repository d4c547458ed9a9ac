package com.normerio.radio.suomi.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.activities.CategoryDetails
import com.normerio.radio.suomi.activities.MainActivity
import java.util.Date
import unnamed.AdUtils
import unnamed.AppLogger
import unnamed.AppUtils

/**
 * Loads and shows app open ads.
 */
class AppOpenAdManager {
    /**
     * Non-null means a loaded ad that has not been shown; it is cleared on dismiss or show failure
     * so one ad is never shown twice.
     */
    private var appOpenAd: AppOpenAd? = null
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
            val request = AdUtils.adRequest()

            AppOpenAd.load(
                context!!, adUnitId!!, request,
                object : AppOpenAd.AppOpenAdLoadCallback() {

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoading = false
                        AppLogger.log(
                            LOG_TAG,
                            "onAdFailedToLoad: " + loadAdError.message)
                    }

                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        isLoading = false
                        // Load time in milliseconds, compared against the current time by
                        // isAdFresh.
                        loadTime = Date().time

                        AppLogger.log(LOG_TAG, "onAdLoaded.")
                    }

                })
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /** Check if the ad was loaded less than four hours ago.  */
    private val isAdFresh: Boolean
        get() {
            // True while the ad is still fresh, e.g. loaded 3 h ago gives 10,800,000 < 14,400,000,
            // so true; at 5 h it is false and isAdAvailable fails.
            val dateDifference = Date().time - loadTime
            // Four hours is 4 × 3,600,000 = 14,400,000 ms.
            val numMilliSecondsPerHour = 3600000L
            return dateDifference < numMilliSecondsPerHour * 4
        }

    /** Check if ad exists and can be shown.  */
    private val isAdAvailable: Boolean
        get() = appOpenAd != null && isAdFresh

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

        // Reads the Java static field Companion (Kotlin takes InterstitialAdManager.Companion as the class)
        val interstitialAdManager = (InterstitialAdManager::Companion).get().getInstance()!!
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
            appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {

                override fun onAdDismissedFullScreenContent() {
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
                            MainActivity.getExitAdView()?.visibility = View.VISIBLE
                            // Restores the same three ad views that the shown callback hides while the
                            // full-screen content is up.
                            MainActivity.getBannerAdView()?.visibility = View.VISIBLE
                            CategoryDetails.adView?.visibility = View.VISIBLE
                            AppLogger.log("DelayedTask", "Task executed after 3 seconds")
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    try {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable returns false.
                        appOpenAd = null
                        setShowing(false)
                        AppLogger.log(
                            LOG_TAG,
                            "onAdFailedToShowFullScreenContent: " + adError.message)

                        onShowAdCompleteListener.onComplete()
                        loadAd(activity, adUnitId)
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    try {
                        // Called when fullscreen content is shown.
                        MainActivity.getExitAdView()?.visibility = View.GONE
                        MainActivity.getBannerAdView()?.visibility = View.GONE
                        CategoryDetails.adView?.visibility = View.GONE
                        AppLogger.log(LOG_TAG, "onAdShowedFullScreenContent.")
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }

            })

            // Set before show(activity) so a second showAd call made meanwhile returns early; the
            // dismiss and show-failure callbacks clear it.
            isAdShowing = true
            appOpenAd!!.show(activity)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    companion object {
        private const val LOG_TAG = "AppOpenAdManager"
    }
}
