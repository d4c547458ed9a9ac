/*
 * Holds process-wide state in the companion: the instance, the started activity, the app open ad
 * manager, analytics and a debug flag, all filled in by onCreate. Activity callbacks record the
 * most recently started activity while no app open ad is showing. The process lifecycle observer
 * then shows the app open ad on that activity each time the app comes to the foreground. Network
 * requests go through one lazily created Volley queue.
 */
package com.normerio.radio.suomi

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.normerio.radio.suomi.ads.AppOpenAdManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.nitesh.ipinfo.lib.GeoServices
import unnamed.AppLogger
import unnamed.AppUtils

class MyApplication : Application() {
    private var requestQueue: RequestQueue? = null

    private val logTag = MyApplication::class.java.simpleName

    fun interface OnShowAdCompleteListener {
        fun onComplete()
    }

    companion object {
        private var instance: MyApplication? = null
        private var isFirstLaunch = false
        private var appOpenAdManager: AppOpenAdManager? = null
        private var currentActivity: Activity? = null
        private var firebaseAnalytics: FirebaseAnalytics? = null
        private var isDebugBuild = false

        /**
         * Returns the object stored by onCreate, otherwise creates and stores one while holding
         * the companion's lock, checking again inside the lock.
         */
        fun getInstance(): MyApplication {
            return instance ?: synchronized(this) {
                instance ?: MyApplication().also { instance = it }
            }
        }

        fun isFirstLaunch(): Boolean {
            return isFirstLaunch
        }

        fun isDebugBuild(): Boolean {
            return isDebugBuild
        }

        fun getAppOpenAdManager(): AppOpenAdManager? {
            return appOpenAdManager
        }

        fun getCurrentActivity(): Activity? {
            return currentActivity
        }

        fun getFirebaseAnalytics(): FirebaseAnalytics? {
            return firebaseAnalytics
        }

        fun setCurrentActivity(currentActivity: Activity?) {
            Companion.currentActivity = currentActivity
        }

    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            // Launches whose intent carries a "unique_id" extra get no app open ad when the app
            // returns to the foreground.
            val hasUniqueId = currentActivity?.intent?.hasExtra("unique_id")
            if (hasUniqueId!!) return

            // showAd returns early if an app open or interstitial ad is already on screen; when no
            // fresh ad is loaded it starts a load instead of showing.
            appOpenAdManager?.showAd(currentActivity!!, adUnitId)
        }

    }

    private val activityCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // Updating the currentActivity only when an ad is not showing.
            if (!appOpenAdManager!!.isShowing) {
                currentActivity = activity
            }
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // Only the stored activity is cleared, so destroying an older activity does not drop
            // the reference to one started later.
            if (currentActivity === activity) currentActivity = null
        }
    }

    /**
     * Built on the application context, so the queue is not tied to any activity; every later call
     * reuses the same queue.
     */
    private fun obtainRequestQueue(): RequestQueue? {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(applicationContext)
        }

        return requestQueue
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        // The shared tag lets all requests from this queue be cancelled as a group with
        // cancelAll(tag).
        req.setTag(logTag)
        obtainRequestQueue()!!.add(req)
    }

    /**
     * Read from resources on every access.
     */
    val adUnitId: String
        get() = this.resources.getString(R.string.admob_appopen_unit_id)

    fun showAppOpenAd(activity: Activity) {
        // Only loads; nothing is loaded while a load is running or a loaded ad is under four hours
        // old, and showing is left to the foreground observer.
        appOpenAdManager?.loadAd(activity, adUnitId)
    }

    // Before any class of a secondary dex is loaded.
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        try {
            // Set first, so getInstance returns this object instead of creating another.
            instance = this
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)

            // The lookup result is not used here.
            GeoServices.a().d { geoInfo, message ->

            }

            isDebugBuild = AppUtils.isDebugBuild(this)

            try {
                // These three steps share one try, so an exception in an earlier step skips the
                // later ones while the rest of onCreate still completes.
                registerActivityLifecycleCallbacks(activityCallbacks)
                ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
                appOpenAdManager = AppOpenAdManager()
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
