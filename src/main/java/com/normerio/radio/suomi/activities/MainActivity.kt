/*
 * Runs the main screen, where a navigation drawer swaps fragments into one content frame, a player
 * bar mirrors RadioPlayerService, and banner, interstitial and native exit ads sit around them.
 * The activity starts and binds the service; the bound instance and the ad views live in companion
 * fields shared by every instance, and ServiceState holds the bound flag across screens. Service
 * status broadcasts arrive only between onResume and onPause, and each one redraws the player bar.
 * Sleep timer choices become an alarm aimed at SleepTimerBroadCastReceiver.
 */
package com.normerio.radio.suomi.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.ads.nativetemplates.KDNative
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.ads.InterstitialAdManager
import com.normerio.radio.suomi.fragments.SleepTimerFragment
import com.normerio.radio.suomi.services.RadioPlayerService
import com.normerio.radio.suomi.services.SleepTimerBroadCastReceiver
import com.normerio.radio.suomi.tab.FragmentTabFavorite
import com.normerio.radio.suomi.tab.FragmentTabHome
import com.normerio.radio.suomi.utilities.InAppUpdate
import com.squareup.picasso.Picasso
import unnamed.ActivityMainBinding
import unnamed.AdUtils
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppPreferences
import unnamed.ServiceState

/**
 * The main screen: a drawer (Home, Favorites, Sleep timer) over the tab fragments, the player bar
 * and the banner.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener {
    private var binding: ActivityMainBinding? = null
    private var inAppUpdate: InAppUpdate? = null
    private val adManager = InterstitialAdManager()

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            // The cast holds only for the binder that RadioPlayerService returns; storing it in
            // the companion field keeps it past this instance and exposes it through
            // getPlayerService.
            playerService = (binder as RadioPlayerService.LocalBinder).getService()
            ServiceState.setBound(true)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Android calls this when the service's process is lost, not on unbindService, so this
            // clearing covers only that case.
            ServiceState.setBound(false)
            playerService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        adManager.loadAd(this)
        binding!!.navView.setNavigationItemSelectedListener { item ->
            selectDrawerItem(item.itemId)
            binding!!.drawerLayout.closeDrawer(GravityCompat.START)
            true
        }
        // On recreation the fragment manager restores the shown fragment itself, so Home is added
        // only on first creation.
        if (savedInstanceState == null) showFragment(FragmentTabHome())
        inAppUpdate = InAppUpdate(this, binding!!.root)
        // Posting defers the banner until after layout, when the container has a width for
        // AdUtils.adSize; before that the size would fall back to the screen width.
        binding!!.adViewContainer.post { setupAd() }
        // Registered here and removed in onDestroy, so this receiver works for the activity's
        // whole life, not only while it is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(playPauseReceiver, IntentFilter("PlayPauseState"))
    }

    fun setupDrawer(toolbar: Toolbar) {
        val toggle = ActionBarDrawerToggle(this, binding!!.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close)
        binding!!.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }

    private fun selectDrawerItem(itemId: Int) {
        when (itemId) {
            R.id.nav_home -> showFragment(FragmentTabHome())
            R.id.nav_favorites -> showFragment(FragmentTabFavorite())
            R.id.nav_sleep_timer -> {
                showFragment(SleepTimerFragment())
                showSleepTimerDialog()
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        // No back stack entry is added, and onBackPressed never pops fragments, so Back never
        // returns to an earlier tab.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit()
    }

    /** The last choice cancels the timer; the others set it to that many minutes. */
    private fun showSleepTimerDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.sleep_timer)
            .setItems(R.array.sleep_timer_choices) { _, which ->
                val minutes = resources.getIntArray(R.array.sleep_timer_minutes)
                // Indexes match between sleep_timer_choices and sleep_timer_minutes; any index at
                // or past the end of the minutes array cancels, so with four minute values the
                // fifth choice, index 4, cancels.
                if (which < minutes.size) setSleepTimer(minutes[which]) else cancelSleepTimer()
            }
            .show()
    }

    private fun sleepTimerIntent(action: String): PendingIntent {
        val intent = Intent(this, SleepTimerBroadCastReceiver::class.java).setAction(action)
        // Request code 0 with the same action and receiver yields the same PendingIntent each
        // time, so cancel matches the alarm set earlier and a new set replaces the old one.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun setSleepTimer(minutes: Int) {
        // Long arithmetic avoids Int overflow: 30 minutes adds 1,800,000 ms to the current
        // wall-clock time.
        val wakeUpAt = System.currentTimeMillis() + minutes * 60_000L
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, wakeUpAt, sleepTimerIntent("alarmForShutDown"))
        val preferences = AppPreferences(this)
        preferences.putBoolean("isSleepTimeIsSet", true)
        preferences.putLong("timerWillWakeUpAfterThisTime", wakeUpAt)
        Toast.makeText(this, getString(R.string.sleep_timer_set, minutes), Toast.LENGTH_SHORT).show()
    }

    fun cancelSleepTimer() {
        (getSystemService(ALARM_SERVICE) as AlarmManager).cancel(sleepTimerIntent("alarmForShutDown"))
        sendBroadcast(Intent(this, SleepTimerBroadCastReceiver::class.java).setAction("alarmCancel"))
    }

    private val playPauseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // performClick runs the pause button's click listener, which is this activity's
            // onClick once showPlayerBar has set it.
            binding!!.playerLayout.pauseButton.performClick()
            binding!!.playerBar.visibility = View.GONE
        }
    }

    private val serviceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // BUFFERING_RADIO and ERROR_RADIO leave wasPlaying unchanged but still redraw the bar.
            when (intent.action) {
                "PLAYING_RADIO" -> RadioPlayerService.wasPlaying = true
                "PAUSED_RADIO", "STOPPED_RADIO" -> RadioPlayerService.wasPlaying = false
            }
            updatePlayerUi()
        }
    }

    fun updatePlayerUi() = showPlayerBar(true)

    /**
     * The player bar with the current station. A ready player shows pause, unless readyShowsPause is
     * false (after an error), when it offers play again.
     */
    private fun showPlayerBar(readyShowsPause: Boolean) {
        // RadioPlayerService.service!! throws when no service instance exists; the catch logs it
        // after the bar has already been made visible.
        try {
            val station = RadioPlayerService.station
            val player = binding!!.playerLayout
            player.pauseButton.setOnClickListener(this)
            player.playButton.setOnClickListener(this)
            // The cover address is imageBaseUrl, then /upload/, then the station's image name; the
            // launcher icon shows until it loads.
            Picasso.get().load(AppConfig.imageBaseUrl + "/upload/" + station.radio_image).placeholder(R.mipmap.ic_launcher).into(player.cover)
            player.title.text = station.radio_name
            binding!!.playerBar.visibility = View.VISIBLE
            // showPause is true when readiness equals readyShowsPause: with true, a ready player
            // shows pause and an unready one shows play; with false, the two cases swap.
            val showPause = RadioPlayerService.service!!.isPlayerReady == readyShowsPause
            player.playButton.visibility = if (showPause) View.GONE else View.VISIBLE
            player.pauseButton.visibility = if (showPause) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /** As CategoryDetails.playWithAd: an interstitial may come first, then playback is toggled. */
    fun playWithAd(play: Boolean) {
        // Math.random() lies in [0,1), so chance runs from 1 to 50; with adProbability 40 only 41
        // to 50 pass, ten of fifty draws or 20%, and never on first launch or in debug builds.
        val chance = (Math.random() * 50 + 1).toInt()
        if (chance > AppConfig.adProbability && !MyApplication.isFirstLaunch() && !MyApplication.isDebugBuild()) {
            // Playback is toggled only from onFlowFinished, so it waits for the ad manager to call
            // back.
            adManager.showAd(object : InterstitialAdManager.AdCompletionListener {
                override fun onFlowFinished() {
                    togglePlayback(play)
                }
            })
        } else {
            togglePlayback(play)
        }
    }

    fun togglePlayback(play: Boolean) {
        try {
            if (ServiceState.isBound()) {
                // Another screen may hold the binding: the running service is then the companion's.
                val service = playerService ?: RadioPlayerService.service
                if (!play) {
                    // Pause is sent only while wasPlaying is true, so a pause tap on a stream that
                    // isn't playing does nothing.
                    if (service != null && RadioPlayerService.wasPlaying) service.pause()
                } else {
                    service?.startStream()
                }
            } else {
                val serviceIntent = Intent(this, RadioPlayerService::class.java)
                // Starting the service before binding keeps it running after the binding ends.
                startService(serviceIntent)
                // bindService's result only says the bind was accepted; playerService is set
                // later, in onServiceConnected.
                ServiceState.setBound(bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE))
                if (ServiceState.isBound()) playerService?.startStream()
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /** As CategoryDetails.stopPlayback. */
    fun stopRadioService() {
        try {
            if (ServiceState.isBound()) {
                try {
                    // unbindService throws IllegalArgumentException when this context holds no
                    // such binding; catching it lets stopService still run.
                    unbindService(serviceConnection)
                } catch (e: IllegalArgumentException) {
                    AppLogger.logError(e)
                }
            }
            ServiceState.setBound(false)
            stopService(Intent(this, RadioPlayerService::class.java))
            binding!!.playerLayout.playButton.visibility = View.VISIBLE
            binding!!.playerLayout.pauseButton.visibility = View.GONE
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /** As CategoryDetails.showPlaybackError: the player bar offers play again and a toast tells why. */
    fun showRadioInfo() {
        showPlayerBar(false)
        Toast.makeText(this, getString(R.string.error_radionot), Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View) {
        // The buttons swap at once, before any ad or playback change that playWithAd starts has
        // finished.
        when (v.id) {
            R.id.main_play -> {
                playWithAd(true)
                binding!!.playerLayout.pauseButton.visibility = View.VISIBLE
                binding!!.playerLayout.playButton.visibility = View.GONE
            }
            R.id.main_pause -> {
                playWithAd(false)
                binding!!.playerLayout.pauseButton.visibility = View.GONE
                binding!!.playerLayout.playButton.visibility = View.VISIBLE
            }
        }
    }

    private fun setupAd() {
        try {
            val adView = AdView(this)
            // Kept in the companion so onResume, onPause and onDestroy can resume, pause and
            // destroy it.
            bannerAdView = adView
            adView.setAdUnitId(AdUtils.adUnitId(this))
            binding!!.adViewContainer.removeAllViews()
            binding!!.adViewContainer.addView(adView)
            adView.setAdSize(AdUtils.adSize(this, windowManager, binding!!.adViewContainer))
            adView.loadAd(AdUtils.adRequest())
            adView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    binding!!.adViewContainer.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    binding!!.adViewContainer.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /** Back asks before leaving; the question holds a native ad template, hidden while no ad fills it. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open drawer takes the first Back press; otherwise the screen is left only through the
        // dialog's positive button, since super is never called.
        if (binding!!.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding!!.drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        // The cast throws unless dialog_exit's root is a KDNative.
        val template = layoutInflater.inflate(R.layout.dialog_exit, null) as KDNative
        exitAdView = template
        // The native ad is requested before the dialog shows, and it fills the template whenever
        // it arrives, even while the dialog is open.
        AdLoader.Builder(this, AdUtils.getNativeAdUnitId(this))
            .forNativeAd { ad -> template.visibility = View.VISIBLE; template.setNativeAd(ad) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    template.visibility = View.GONE
                }
            }).build().loadAd(AdUtils.adRequest())
        AlertDialog.Builder(this)
            .setTitle(R.string.exit_question)
            .setView(template)
            .setPositiveButton(R.string.exit_yes) { _, _ -> finish() }
            .setNegativeButton(R.string.exit_no, null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        inAppUpdate?.resumeInstall()
        bannerAdView?.resume()
        val filter = IntentFilter()
        for (action in listOf("PLAYING_RADIO", "STOPPED_RADIO", "PAUSED_RADIO", "BUFFERING_RADIO", "ERROR_RADIO")) filter.addAction(action)
        // The overload with flags exists from API 33; older versions use the plain one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(serviceReceiver, filter, Context.RECEIVER_EXPORTED)
        else registerReceiver(serviceReceiver, filter)
    }

    override fun onPause() {
        bannerAdView?.pause()
        // Pairs with the registration in onResume, so status broadcasts are missed while the
        // screen is in the background.
        unregisterReceiver(serviceReceiver)
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        inAppUpdate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        inAppUpdate?.unregisterListener()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playPauseReceiver)
        // As CategoryDetails: the binding ends with the screen, the started service plays on.
        try {
            if (ServiceState.isBound()) unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            AppLogger.logError(e)
        }
        // Clearing the companion fields stops them from holding views of a destroyed activity.
        bannerAdView?.destroy()
        bannerAdView = null
        exitAdView = null
        super.onDestroy()
    }

    companion object {
        /**
         * These fields are shared by every MainActivity instance and live as long as the process.
         */
        private var playerService: RadioPlayerService? = null
        private var exitAdView: View? = null
        private var bannerAdView: AdView? = null

        fun getPlayerService(): RadioPlayerService? = playerService

        fun getExitAdView(): View? = exitAdView

        fun getBannerAdView(): View? = bannerAdView
    }
}
