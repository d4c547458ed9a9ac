/*
 * A full-screen splash screen that starts loading an interstitial ad and then opens MainActivity.
 * Opening is immediate when the intent extra "i" is 1. Otherwise it runs after five seconds,
 * behind an interstitial on first launch or in debug builds, or else at random for about 30% of
 * launches. The stored delayed task is cancelled in onDestroy.
 */
package com.normerio.radio.suomi.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.ads.InterstitialAdManager
import unnamed.SplashBinding
import unnamed.AppUtils
import unnamed.AppLogger

class ActivitySplash : AppCompatActivity() {
    private var launchMode = 0
    private var _binding: SplashBinding? = null
    private var pendingNavigation: Handler? = null

    private val adManager = InterstitialAdManager()

    /**
     * Throws if read before the layout is inflated in onCreate.
     */
    private val binding: SplashBinding
        get() = this._binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        _binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            adManager.loadAd(this)
            binding.progressBar.visibility = View.VISIBLE

            try {
                // A missing extra gives 0, which takes the delayed path.
                launchMode = intent.getIntExtra("i", 0)
            } catch (e: Exception) {
                AppLogger.logException(e)
            }

            if (launchMode == 1) {
                navigateToMain()
            } else {
                // Math.random() lies in [0, 1), so this gives 1 to 50. For example, 0.3 gives 16.0
                // and then 16, which skips the ad. Values up to 15 show it, 15 of 50 outcomes.
                val randomNumber = (Math.random() * 50 + 1).toInt()

                // The returned handler is kept so onDestroy can remove this callback.
                pendingNavigation = AppUtils.runDelayed(5000) {
                    if (MyApplication.isFirstLaunch() || MyApplication.isDebugBuild()) {
                        // Navigation here waits for the listener's onFlowFinished instead of
                        // running directly from the timer.
                        adManager.showAd(object : InterstitialAdManager.AdCompletionListener {
                            override fun onFlowFinished() {
                                navigateToMain()
                            }

                        })
                    } else {
                        if (randomNumber <= 15) {
                            adManager.showAd(object : InterstitialAdManager.AdCompletionListener {
                                override fun onFlowFinished() {
                                    navigateToMain()
                                }

                            })
                        } else {
                            navigateToMain()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    fun navigateToMain() {
        val intent = Intent(this@ActivitySplash, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task, so Back does not return to
        // the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // A splash left before the five seconds end opens nothing.
        pendingNavigation?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
