/*
 * Plays one internet radio station at a time through a shared ExoPlayer and mirrors its state in a
 * foreground notification, a media session and app broadcasts. Callers first call the companion's
 * startService to store the context, station and source index. The Android service is then
 * created, and onCreate builds the player and starts streaming at once if a network was found at
 * that moment. onStartCommand stores the instance and registers the phone-call and broadcast
 * receivers, so play, pause and stop can come from notification buttons, broadcasts, calls and
 * connectivity changes. Player state callbacks drive a loading dialog on the calling activity, a
 * wifi lock and the notification through updateNotification.
 */
package com.normerio.radio.suomi.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyCallback.CallStateListener
import android.telephony.TelephonyManager
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.activities.CategoryDetails
import com.normerio.radio.suomi.activities.MainActivity
import com.normerio.radio.suomi.models.Radio
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.Locale

import unnamed.AppLogger
import unnamed.RadioConfig
import unnamed.AppUtils
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.util.Util

/**
 * Bound clients reach the instance through LocalBinder, and the companion's service property
 * returns the same object once onStartCommand has run. No Player.Listener method is overridden
 * here; playback events arrive through the listener added in mediaChangeListener.
 */
class RadioPlayerService : Service(), Player.Listener {
	private var wifiLock: WifiManager.WifiLock? = null
	/** Picasso holds its targets weakly, so the notification image target is kept here. */
	private var imageTarget: Target? = null
	/**
	 * Set only when a ringing or off-hook call pauses playback that was active, so an idle call
	 * state resumes only playback the call interrupted.
	 */
	private var pausedByCall = false
	/**
	 * Set when a CONNECTIVITY_CHANGE broadcast reports status 0; the next non-zero status clears
	 * it and restarts the stream from scratch.
	 */
	private var connectionLost = false
	/**
	 * showNotification creates the builder and both RemoteViews, and updateNotification reuses
	 * them, rebuilding and reposting notification 1 after every change.
	 */
	private var notificationBuilder: NotificationCompat.Builder? = null
	private var notificationManager: NotificationManager? = null
	private var bigRemoteViews: RemoteViews? = null
	private var smallRemoteViews: RemoteViews? = null
	/**
	 * These are broadcasts to NotificationRadioReceiver with request codes 1, 2 and 3, so they do
	 * not overwrite each other. The play/pause button switches between playIntent and pauseIntent.
	 */
	private var playIntent: PendingIntent? = null
	private var stopIntent: PendingIntent? = null
	private var pauseIntent: PendingIntent? = null
	private var mediaSession: MediaSessionCompat? = null
	private var transportControls: MediaControllerCompat.TransportControls? = null
	private var appName: String? = null
	private var trackTitle: String? = null
	private var audioManager: AudioManager? = null
	private var telephonyManager: TelephonyManager? = null
	/**
	 * Prevents double registration and is true only after a callback or listener was registered.
	 * On S and later without READ_PHONE_STATE it stays false, and calls then never pause playback.
	 */
	private var telephonyRegistered = false
	/**
	 * Lets one anonymous object be both a TelephonyCallback and a CallStateListener, which
	 * registerTelephonyCallback requires for call-state events.
	 */
	private abstract class CallStateCallback : TelephonyCallback(), CallStateListener

	/**
	 * Only one of callStateListener and phoneStateListener is non-null, chosen by API level, and
	 * both forward to handleCallState.
	 */
	private val callStateListener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
		object : CallStateCallback() {
			override fun onCallStateChanged(state: Int) {
				handleCallState(state)
			}
		}
	} else {
		null
	}

	private val phoneStateListener = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
		object : PhoneStateListener() {
			@Deprecated("Deprecated in Java")
			override fun onCallStateChanged(state: Int, phoneNumber: String) {
				handleCallState(state)
			}
		}
	} else {
		null
	}

	private val binder: IBinder = LocalBinder()
	private val mediaSessionCallback: MediaSessionCallback = MediaSessionCallback()
	inner class LocalBinder : Binder() {
		fun getService(): RadioPlayerService {
			AppLogger.log("LocalBinder", "getService")
			return this@RadioPlayerService
		}
	}

	/**
	 * Returns the same binder on every bind. Binding neither starts playback nor registers
	 * receivers; only onStartCommand registers them.
	 */
	override fun onBind(intent: Intent): IBinder {
		return binder
	}

	/**
	 * initPlayer posts the foreground notification, which reads station, so startService must have
	 * set station before the service is created. resumeOnStart is cleared before it is used, so a
	 * later onCreate streams only if startService sets it again. Any exception is logged and
	 * leaves the service partly set up.
	 */
	override fun onCreate() {
		super.onCreate()
		try {
			appName = resources.getString(R.string.app_name)
			trackTitle = resources.getString(R.string.brodcast_new)
			mediaSession = MediaSessionCompat(this, RadioPlayerService::class.java.simpleName)
			transportControls = mediaSession!!.controller.transportControls
			mediaSession!!.setActive(true)
			mediaSession!!.setFlags(
				MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
						MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
			)
			mediaSession!!.setMetadata(
				MediaMetadataCompat.Builder()
					.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...")
					.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, appName)
					.putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackTitle)
					.build()
			)
			mediaSession!!.setCallback(mediaSessionCallback)
			audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
			initPlayer()
			// resumeOnStart holds the network check that startService made; without a network the
			// player stays idle until a connectivity change or an explicit start.
			if (resumeOnStart) {
				resumeOnStart = false
				startStream()
			}

		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	/**
	 * Every step shares one try block, so the first step that throws ends the teardown and the
	 * later steps do not run. unregisterReceiver throws for a receiver that was never registered,
	 * which is the case when onStartCommand never ran.
	 */
	override fun onDestroy() {
		try {
			if (telephonyManager != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					if (telephonyRegistered && callStateListener != null) {
						telephonyManager!!.unregisterTelephonyCallback(callStateListener)
					}
				} else {
					telephonyManager!!.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
				}
			}
			if (notificationManager != null) {
				// Id 1 is the notification id that startForeground and every notify call in this
				// class use.
				notificationManager!!.cancel(1)
			}
			mediaSession?.release()
			if (wifiLock?.isHeld == true) wifiLock!!.release()
			AppLogger.log("Destroyed", "Called")
			unregisterReceiver(playReceiver)
			unregisterReceiver(stopReceiver)
			unregisterReceiver(cancelReceiver)
			unregisterReceiver(connectivityReceiver)
			unregisterReceiver(networkChangeReceiver)
			RadioConfig.setServiceRunning(false)
			if (player != null) {
				player!!.release()
				player!!.removeListener(this)
			}
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	/**
	 * Each start request runs these registrations again, and only registerPhoneListener checks
	 * whether it already ran. START_NOT_STICKY tells the system not to recreate the service after
	 * killing it.
	 */
	override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
		instance = this
		registerPhoneListener()
		registerPlayReceiver()
		registerStopReceiver()
		registerCancelReceiver()
		registerConnectivityReceiver()
		return START_NOT_STICKY
	}

	/**
	 * Trace: while playing, RINGING sets pausedByCall and pauses. OFFHOOK then sees playWhenReady
	 * false and returns without change. IDLE sees the flag, clears it and plays. If the user had
	 * paused before the call, the flag is never set and playback stays paused.
	 */
	fun handleCallState(state: Int) {
		when (state) {
			TelephonyManager.CALL_STATE_OFFHOOK,
			TelephonyManager.CALL_STATE_RINGING -> {
				try {
					if (!isPlayerReady) return
					pausedByCall = true
					pause()
				} catch (e: Exception) {
					AppLogger.logException(e)
				}
			}

			TelephonyManager.CALL_STATE_IDLE -> {
				try {
					if (!pausedByCall) return
					pausedByCall = false
					play()
				} catch (e: Exception) {
					AppLogger.logException(e)
				}
			}
		}
	}

	/**
	 * A property whose getter has a side effect: each read adds a new anonymous listener to the
	 * current player. initPlayer reads it once per player it builds. The notification is created
	 * first if none exists yet.
	 */
	private val mediaChangeListener: Unit
		private get() {
			try {
				if (notificationManager == null) showNotification()
				player!!.addListener(object : Player.Listener {
					@SuppressLint("SwitchIntDef")
					override fun onPlaybackStateChanged(playbackState: Int) {
						when (playbackState) {
							// Buffering replaces any visible loading dialog with a new one through
							// showLoadingDialog, which also takes a fresh wifi lock. "Buffering"
							// matches none of updateNotification's branches, so only the station
							// name and image are refreshed.
							Player.STATE_BUFFERING -> {
								if (loadingDialog != null) {
									if (loadingDialog!!.isShowing) {
										loadingDialog!!.dismiss()
										showLoadingDialog()
									} else {
										showLoadingDialog()
									}
								} else {
									showLoadingDialog()
								}

								updateNotification("Buffering")
							}

							// Ready hides the dialog and switches the notification to the playing
							// layout, with pause and stop buttons.
							Player.STATE_READY -> {
								if (loadingDialog != null) {
									if (loadingDialog!!.isShowing) {
										loadingDialog!!.dismiss()
									}
								}
								updateNotification(RadioConfig.androidPlayPauseAction())
							}

							// The stream ended: the wifi lock is released here only when the
							// dialog was still showing, and the notification moves to the paused
							// layout.
							Player.STATE_ENDED -> {
								if (loadingDialog != null) {
									if (loadingDialog!!.isShowing) {
										loadingDialog!!.dismiss()
										wifiLock!!.release()
									}
								}
								Toast.makeText(
									appContext,
									appContext!!.resources.getString(R.string.error_radiooff),
									Toast.LENGTH_SHORT
								).show()
								updateNotification("Pause")
							}

							Player.STATE_IDLE -> if (loadingDialog != null) {
								if (loadingDialog!!.isShowing) {
									loadingDialog!!.dismiss()
								}
							}

							else -> if (loadingDialog != null) {
								if (loadingDialog!!.isShowing) {
									loadingDialog!!.dismiss()
									wifiLock!!.release()
								}
							}
						}
					}

					// After the toast, sourceIndex picks the follow-up. With 2, appContext is cast
					// to CategoryDetails to show the error. With 3, nothing more happens. Any
					// other value casts appContext to MainActivity. pause() runs in each case only
					// when wasPlaying is true.
					override fun onPlayerError(error: PlaybackException) {
						if (loadingDialog != null) {
							loadingDialog!!.dismiss()
						}
						Toast.makeText(
							appContext,
							appContext!!.resources.getString(R.string.error_radionot),
							Toast.LENGTH_SHORT
						).show()
						if (sourceIndex == 2) {
							if (wasPlaying) {
								pause()
							}
							(appContext as CategoryDetails).showPlaybackError()
						} else if (sourceIndex == 3) {
							if (wasPlaying) {
								pause()
							}

						} else {
							if (wasPlaying) {
								pause()
							}
							(appContext as MainActivity).showRadioInfo()
						}
					}
				})
			} catch (e: Exception) {
				AppLogger.logException(e)
			}
		}
	/**
	 * ProgressDialog needs the context passed to startService (appContext). Cancelling the dialog
	 * stops the whole service. A wifi lock is created and acquired on each call, after the previous
	 * one is released: low-latency mode on Q+, high-perf mode before.
	 */
	@SuppressLint("WifiLockLeak") private fun showLoadingDialog() {
		try {
			loadingDialog = ProgressDialog(appContext)
			// The dialog names the station that startService stored, so that station must be set
			// before any buffering callback.
			loadingDialog!!.setMessage(appContext!!.getString(R.string.mp_loading) + " " + station.radio_name + "...")
			loadingDialog!!.show()
			loadingDialog!!.setCancelable(true)
			loadingDialog!!.setOnCancelListener(DialogInterface.OnCancelListener { dialog ->
                stopSelf()
				dialog.dismiss()
			})
			val wifiManager: WifiManager = getApplicationContext()
				.getSystemService(WIFI_SERVICE) as WifiManager
			if (wifiLock?.isHeld == true) wifiLock!!.release()
			wifiLock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				wifiManager.createWifiLock(
					WifiManager.WIFI_MODE_FULL_LOW_LATENCY,
					"MyWifiLock"
				)
			} else {
				wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "MyWifiLock")
			}
			if (wifiLock != null) {
				wifiLock!!.acquire()
			}
			}catch (e : Exception){
			AppLogger.logException(e)
			}
		}
	/**
	 * play and pause only switch playWhenReady on the prepared player and never reload the stream.
	 * Each one updates the notification, which also sends the matching broadcast.
	 */
	fun play() {
		player!!.setPlayWhenReady(true)
		updateNotification(RadioConfig.androidPlayPauseAction())
	}

	fun pause() {
		player!!.setPlayWhenReady(false)
		updateNotification("Pause")
	}

	/**
	 * Builds a new media source from station.radio_url and prepares the player, and playback
	 * starts as soon as the player is ready. It is called from onCreate and when connectivity
	 * returns. Only the three exception types below are caught, each shown as the
	 * internet-disabled toast; other exceptions reach the caller.
	 */
	fun startStream() {
		try {
			if (station.radio_url != null) {
				showLoadingDialog()
				val httpDataSourceFactory = DefaultHttpDataSource.Factory()
				// Util.getUserAgent builds the agent from the class name plus app, Android and
				// ExoPlayer version details.
				httpDataSourceFactory.setUserAgent(userAgent2)
				// Allows redirects between http and https URLs, which otherwise end the load with
				// an error.
				httpDataSourceFactory.setAllowCrossProtocolRedirects(true)
				httpDataSourceFactory.setTransferListener(null)
				// DefaultDataSource sends http and https URIs to the http factory and handles
				// local schemes such as file and content itself.
				val dataSourceFactory = DefaultDataSource.Factory(appContext!!, httpDataSourceFactory)
				val mediaItem = MediaItem.fromUri(Uri.parse(station.radio_url))

					AppLogger.log("DCM", "======>start stream url stream=" + station.radio_url)

				val mediaSource: MediaSource
				// URLs containing ".m3u8" or ending in ".M3U8" go through HlsMediaSource; every
				// other URL uses the other factory.
				if ((station.radio_url.contains(".m3u8")) ||
					(station.radio_url.endsWith(".M3U8"))
				) {
					// Examples: "…/live.m3u8?t=1" contains ".m3u8" and goes to HLS; "…/LIVE.M3U8"
					// ends with ".M3U8" and goes to HLS; "…/Live.M3u8" matches neither test and is
					// played as a progressive stream.
					mediaSource = HlsMediaSource.Factory(dataSourceFactory)
						.setAllowChunklessPreparation(false)
						.setExtractorFactory(DefaultHlsExtractorFactory(4, false))
						.createMediaSource(mediaItem)
				} else {
					mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
						.createMediaSource(mediaItem)
				}
				// setMediaSource replaces whatever source the player held before, and prepare
				// starts loading it.
				player!!.setMediaSource(mediaSource)
				player!!.prepare()
				setPlayWhenReady()
			}

		} catch (e: IllegalArgumentException) {
			Toast.makeText(
				appContext!!.applicationContext, appContext!!.getString(
					R.string.internet_disabled
				), Toast.LENGTH_SHORT
			).show()
		} catch (e: SecurityException) {
			Toast.makeText(
				appContext!!.applicationContext,
				appContext!!.getString(R.string.internet_disabled),
				Toast.LENGTH_SHORT
			).show()
		} catch (e: IllegalStateException) {
			Toast.makeText(
				appContext!!.applicationContext,
				appContext!!.getString(R.string.internet_disabled),
				Toast.LENGTH_SHORT
			).show()
		}
	}

	 /**
	  * The calling activity is told to stop first. Then the player is stopped, released and at
	  * once replaced by a fresh one from initPlayer, so later play or startStream calls find a
	  * non-null player. initPlayer posts the foreground notification again, and stopForeground
	  * then removes it, so no notification is left afterwards.
	  */
	 fun stopPlayback() {
		try {
			if (appContext is CategoryDetails) {
				(appContext as CategoryDetails).stopPlayback()
			} else {
				(appContext as MainActivity).stopRadioService()
			}
			if (player != null) {
				player!!.stop()
				updateNotification("Stop")
				if (player != null) {
					player!!.release()
				}
				initPlayer()
				if (wifiLock != null) {
					wifiLock!!.release()
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					stopForeground(STOP_FOREGROUND_REMOVE)
				} else {
					stopForeground(true)
				}
			}
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	/**
	 * Builds a new ExoPlayer with adaptive track selection into the shared player field and does
	 * not release any player already there. It then attaches the state listener by reading
	 * mediaChangeListener and posts the foreground notification.
	 */
	private fun initPlayer() {
		val trackSelectionFactory = AdaptiveTrackSelection.Factory()
		val trackSelector = DefaultTrackSelector(applicationContext, trackSelectionFactory)
		val builder = ExoPlayer.Builder(applicationContext)
		builder.setTrackSelector(trackSelector)

		player = builder.build()
		mediaChangeListener
		showNotification()
	}

	/**
	 * Builds fresh RemoteViews and the three action PendingIntents, creates the low-importance
	 * channel without vibration on O and later, then calls startForeground with id 1.
	 * FLAG_IMMUTABLE is added only when AppUtils.requiresImmutableFlag() says so. Tapping the
	 * notification opens MainActivity, and the title turns "&amp;" into "&".
	 */
	private fun showNotification() {
		try {

			val flags =
				if (AppUtils.requiresImmutableFlag()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
			val contentIntent =
				PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), flags)

			bigRemoteViews =
				RemoteViews(getPackageName(), R.layout.layout_custom_big_notification)
			smallRemoteViews = RemoteViews(getPackageName(), R.layout.layout_custom_notification)

			val playBackIntent = Intent(this, NotificationRadioReceiver::class.java)
			playBackIntent.action = RadioConfig.androidPlayPauseAction()
			playIntent = PendingIntent.getBroadcast(
				this, 1,
				playBackIntent, flags
			)

			val pauseBackIntent = Intent(this, NotificationRadioReceiver::class.java)
			pauseBackIntent.action = "Pause"
			pauseIntent = PendingIntent.getBroadcast(
				this, 2,
				pauseBackIntent, flags
			)

			val stopBackIntent = Intent(this, NotificationRadioReceiver::class.java)
			stopBackIntent.action = "Stop"
			stopIntent = PendingIntent.getBroadcast(
				this, 3,
				stopBackIntent, flags
			)

			notificationManager =
				getSystemService(NOTIFICATION_SERVICE) as NotificationManager
			// Creating a channel whose id already exists does not create a second channel, so
			// every showNotification call can run this.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val channel = NotificationChannel(
					"radio_channel",
					this.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_LOW
				)
				channel.enableVibration(false)
				notificationManager!!.createNotificationChannel(channel)
			}

			notificationBuilder  = NotificationCompat.Builder(
				this,
				"radio_channel"
			)
				.setContentTitle(station.radio_name.replace("&amp;", "&"))
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContent(smallRemoteViews)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.setCustomBigContentView(bigRemoteViews)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)

			startForeground(1, notificationBuilder!!.build())
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	/**
	 * workingAction picks the layout. The play/pause action shows "playing" with pause and stop
	 * buttons, and "Pause" and "Stop" show the start button wired to playIntent. Any other string
	 * changes only the station name. Each matching branch broadcasts PLAYING_RADIO, PAUSED_RADIO
	 * or STOPPED_RADIO through appContext.
	 */
	private fun updateNotification(workingAction: String) {
		try {
			// Rebuilds the notification pieces if they were never created, because every step
			// below dereferences them.
			if (notificationManager == null) showNotification()

			bigRemoteViews!!.setTextViewText(
				R.id.tv_station_name,
				station.radio_name.lowercase(Locale.ROOT).replace("&amp;", "&")
			)
			smallRemoteViews!!.setTextViewText(
				R.id.tv_small_notification_station_name,
				station.radio_name.lowercase(Locale.ROOT).replace("&amp;", "&")
			)

			val broadcastIntent = Intent()

			// This action must equal the one showNotification gives playIntent and the one
			// NotificationRadioReceiver checks, or the playing layout never appears.
			if (workingAction == RadioConfig.androidPlayPauseAction()) {
				notificationBuilder!!.setContentText(this.getString(R.string.message_playing))
				bigRemoteViews!!.setTextViewText(
					R.id.tv_station_category, this.getString(
						R.string.message_playing
					)
				)
				bigRemoteViews!!.setImageViewResource(
					R.id.iv_player_station_play_pause,
					R.drawable.ic_pause
				)
				bigRemoteViews!!.setOnClickPendingIntent(
					R.id.iv_player_station_play_pause,
					pauseIntent
				)
				bigRemoteViews!!.setImageViewResource(R.id.iv_player_station_stop, R.drawable.ic_stop)
				bigRemoteViews!!.setOnClickPendingIntent(R.id.iv_player_station_stop, stopIntent)

				smallRemoteViews!!.setTextViewText(
					R.id.tv_small_notification_station_category, getString(R.string.message_playing)
				)
				smallRemoteViews!!.setImageViewResource(
					R.id.iv_small_notification_player_station_play_pause,
					R.drawable.ic_pause
				)
				smallRemoteViews!!.setOnClickPendingIntent(
					R.id.iv_small_notification_player_station_play_pause,
					pauseIntent
				)
				smallRemoteViews!!.setImageViewResource(
					R.id.iv_small_notification_player_station_stop,
					R.drawable.ic_stop
				)
				smallRemoteViews!!.setOnClickPendingIntent(
					R.id.iv_small_notification_player_station_stop,
					stopIntent
				)
				broadcastIntent.action = "PLAYING_RADIO"
				appContext!!.sendBroadcast(broadcastIntent)

			} else if (workingAction == "Pause") {
				notificationBuilder!!.setContentText(getString(R.string.message_paused))
				bigRemoteViews!!.setTextViewText(
					R.id.tv_station_category, getString(R.string.message_paused)
				)
				bigRemoteViews!!.setImageViewResource(
					R.id.iv_player_station_play_pause,
					R.drawable.ic_start
				)
				bigRemoteViews!!.setOnClickPendingIntent(
					R.id.iv_player_station_play_pause,
					playIntent
				)

				smallRemoteViews!!.setTextViewText(
					R.id.tv_small_notification_station_category, getString(R.string.message_paused)
				)
				smallRemoteViews!!.setImageViewResource(
					R.id.iv_small_notification_player_station_play_pause,
					R.drawable.ic_start
				)
				smallRemoteViews!!.setOnClickPendingIntent(
					R.id.iv_small_notification_player_station_play_pause,
					playIntent
				)
				broadcastIntent.action = "PAUSED_RADIO"
				appContext!!.sendBroadcast(broadcastIntent)
			} else if (workingAction == "Stop") {
				notificationBuilder!!.setContentText(getString(R.string.message_stopped))
				// A stopped notification is no longer ongoing, so the user can swipe it away.
				notificationBuilder!!.setAutoCancel(true).setOngoing(false)
				bigRemoteViews!!.setTextViewText(
					R.id.tv_station_category, getString(R.string.message_stopped)
				)
				bigRemoteViews!!.setImageViewResource(
					R.id.iv_player_station_play_pause,
					R.drawable.ic_start
				)
				bigRemoteViews!!.setOnClickPendingIntent(
					R.id.iv_player_station_play_pause,
					playIntent
				)


				smallRemoteViews!!.setTextViewText(
					R.id.tv_small_notification_station_category, getString(R.string.message_stopped)
				)
				smallRemoteViews!!.setImageViewResource(
					R.id.iv_small_notification_player_station_play_pause,
					R.drawable.ic_start
				)
				smallRemoteViews!!.setOnClickPendingIntent(
					R.id.iv_small_notification_player_station_play_pause,
					playIntent
				)
				broadcastIntent.action = "STOPPED_RADIO"
				appContext!!.sendBroadcast(broadcastIntent)
			}
			val stationImage: String = station.radio_image
			// An empty image string skips Picasso and keeps the current images. Picasso loads
			// asynchronously, so the notify below posts first with the old image, and the target
			// callbacks post again once the image loads or fails.
			if (stationImage.length > 0) {
				Picasso.get()
					.load(stationImage)
					.into(object : Target {
						override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
							bigRemoteViews!!.setImageViewBitmap(R.id.iv_notification_station_image, bitmap)
							smallRemoteViews!!.setImageViewBitmap(R.id.iv_small_notification_station_image, bitmap)
							notificationManager!!.notify(1, notificationBuilder!!.build())
						}

						override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
							bigRemoteViews!!.setImageViewResource(
								R.id.iv_notification_station_image,
								R.mipmap.ic_launcher
							)
							smallRemoteViews!!.setImageViewResource(
								R.id.iv_small_notification_station_image,
								R.mipmap.ic_launcher
							)
							notificationManager!!.notify(1, notificationBuilder!!.build())
						}

						override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

					}.also { imageTarget = it })
			}

			notificationManager!!.notify(1, notificationBuilder!!.build())
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	/**
	 * Only removes the posted notification; the player and the foreground state stay as they are.
	 */
	private fun cancelNotification() {
		if (notificationManager != null) notificationManager!!.cancel(1)
	}

	/**
	 * True whenever the player exists and playWhenReady is set. This is the request to play, not
	 * proof that the stream has buffered.
	 */
	val isPlayerReady: Boolean
		get() {
			if (player != null) {
				if (player!!.playWhenReady) {
					return true
				}
			}
			return false
		}

	/* ***************************
    ************** BROADCASTS *************
    *********************************/
	private val cancelReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			cancelNotification()
		}
	}
	private val playReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			play()
		}
	}
	private val stopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			stopPlayback()
		}
	}
	private val pauseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			pause()
		}
	}
	// A manifest receiver gets no CONNECTIVITY_ACTION from API 24, so it is registered here.
	private val networkChangeReceiver = NetworkChangeReceiver()
	/**
	 * Handles the app-internal "CONNECTIVITY_CHANGE" action, and a missing connectivity_status
	 * extra reads as 0 and counts as a loss. Example: status 0 then 1 sends CONNECTIVITY_LOST,
	 * then CONNECTIVITY_DISPO, plus one startStream. Status 1 then 1 sends two CONNECTIVITY_DISPO
	 * broadcasts and never restarts.
	 */
	private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(
			context: Context,
			intent: Intent
		) {
			try {
				val action = intent.action ?: return
				if (action == "CONNECTIVITY_CHANGE") {
					val connectivityStatus =
						intent.getIntExtra("connectivity_status", 0)
					if (connectivityStatus == 0) {
						val connectivityLostBroadcastIntent = Intent()
						connectivityLostBroadcastIntent.action = "CONNECTIVITY_LOST"
						sendBroadcast(connectivityLostBroadcastIntent)
						connectionLost = true
					} else {
						val connectivityRestoredBroadcastIntent = Intent()
						connectivityRestoredBroadcastIntent.action = "CONNECTIVITY_DISPO"
						sendBroadcast(connectivityRestoredBroadcastIntent)
						if (connectionLost) {
							connectionLost = false
							startStream()
						}
					}
				}
			} catch (e: Exception) {
				AppLogger.logException(e)
			}
		}
	}

	/**
	 * On S and later, the callback runs on the main executor, so handleCallState runs on the main
	 * thread, and it is registered only when READ_PHONE_STATE is granted. Before S, listen is
	 * called without a permission check here.
	 */
	private fun registerPhoneListener() {
		try {
			if (telephonyRegistered) return
			telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
			when {
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
						PackageManager.PERMISSION_GRANTED
					) {
						telephonyManager!!.registerTelephonyCallback(
							mainExecutor,
							callStateListener!!
						)
						telephonyRegistered = true
					}
				}

				else -> {
					@Suppress("DEPRECATION")
					telephonyManager!!.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
					telephonyRegistered = true
				}
			}
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	/**
	 * Recomputed on every read; startStream reads it once for each stream it opens.
	 */
	private val userAgent2: String
		get() {
			val context: Context = this
			val userAgent: String =
				Util.getUserAgent(
					context,
					RadioPlayerService::class.java.simpleName
				)
			return userAgent
		}

	/**
	 * From API 33, RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within the
	 * app. The stop and cancel receivers below follow the same pattern.
	 */
	private fun registerPlayReceiver() {
		val playFilter = IntentFilter("com.normerio.radio.suomi.audioplayer.PlayRadio")
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(playReceiver, playFilter, RECEIVER_NOT_EXPORTED)
			} else {
				registerReceiver(playReceiver, playFilter)
			}
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	private fun registerCancelReceiver() {
		val cancelFilter = IntentFilter("com.normerio.radio.suomi.notification.cancel")
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(cancelReceiver, cancelFilter, RECEIVER_NOT_EXPORTED)
			} else {
				registerReceiver(cancelReceiver, cancelFilter)
			}
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	private fun registerStopReceiver() {
		val stopFilter = IntentFilter("com.normerio.radio.suomi.audioplayer.StopRadio")
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(stopReceiver, stopFilter, RECEIVER_NOT_EXPORTED)
			} else {
				registerReceiver(stopReceiver, stopFilter)
			}
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}


	/**
	 * The system CONNECTIVITY_ACTION receiver is registered first and without an export flag. If
	 * that call throws, the internal CONNECTIVITY_CHANGE receiver is never registered.
	 */
	private fun registerConnectivityReceiver() {
		val connectivityFilter = IntentFilter("CONNECTIVITY_CHANGE")
		try {
			registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(connectivityReceiver, connectivityFilter, RECEIVER_NOT_EXPORTED)
			} else {
				registerReceiver(connectivityReceiver, connectivityFilter)
			}
		} catch (e: Exception) {
			AppLogger.logException(e)
		}
	}

	/**
	 * Every callback only calls super, so media buttons and transport controls reach the session
	 * without changing playback.
	 */
	class MediaSessionCallback internal constructor() : MediaSessionCompat.Callback() {
		override fun onPause() {
			super.onPause()
		}

		override fun onPlay() {
			super.onPlay()
		}

		override fun onStop() {
			super.onStop()
		}

	}

	/**
	 * Nested and not inner, so the system can instantiate it without a service object. It reaches
	 * the running service through the companion's service property, which stays null until
	 * onStartCommand, and a tap before then does nothing.
	 */
	class NotificationRadioReceiver : BroadcastReceiver() {
		override fun onReceive(
			context: Context,
			intent: Intent
		) {
			val action = intent.action
			if (action != null) {
				try {
					if (action == RadioConfig.androidPlayPauseAction()) {
						service?.play()
					} else if (action == "Stop") {
						service?.stopPlayback()
					} else if (action == "Pause") {
						service?.pause()
					}
				} catch (e: Exception) {
					AppLogger.logException(e)
				}
			}
		}
	}

	/**
	 * Shared state that outlives each service instance: the calling context, station, source
	 * index, player and loading dialog.
	 */
	companion object {
		private var resumeOnStart = false
		/**
		 * The activity passed to startService. Dialogs, toasts and broadcasts go through it, and
		 * stopPlayback and onPlayerError cast it to CategoryDetails or MainActivity.
		 */
		private var appContext: Context? = null
		/**
		 * Only onPlayerError reads it, where 2 and 3 select special cases and every other value
		 * takes the MainActivity path.
		 */
		private var sourceIndex = 0
		var station: Radio = Radio()
			private set
		var loadingDialog: ProgressDialog? = null
			private set
		/**
		 * Shared by every service instance; initPlayer overwrites it and onDestroy releases it.
		 */
		private var player: ExoPlayer? = null
		private var instance: RadioPlayerService? = null

		val service: RadioPlayerService?
			get() = instance

		fun setResumeOnStart(resume: Boolean) {
			resumeOnStart = resume
		}

		/**
		 * Starts no Android service itself; it only stores the context, station and source index
		 * and sets resumeOnStart from a network check. It must run before the service is created,
		 * because onCreate reads resumeOnStart and station.
		 */
		fun startService(
			context: Context,
			station: Radio,
			sourceIndex: Int
		) {
			appContext = context
			Companion.station = station
			Companion.sourceIndex = sourceIndex
			AppLogger.log("inwhich", "" + sourceIndex)
			setResumeOnStart(hasNetworkConnection(context))
		}

		var wasPlaying = false

		/**
		 * On M and later, a network counts as present when there is an active network with
		 * capabilities. Before M it counts when the active network is connected or connecting. Any
		 * exception returns false, so playback does not start on its own.
		 */
		@SuppressLint("MissingPermission") private fun hasNetworkConnection(context: Context): Boolean {
			try {
				val connectivityManager =
					context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
				return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					connectivityManager.activeNetwork != null &&
							connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
				} else {
					connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
				}
			} catch (e: Exception) {
				AppLogger.logException(e)
			}
			return false
		}
	}
/**
 * Sets playWhenReady without touching the notification; the STATE_READY callback updates it once
 * the stream is ready.
 */
private fun setPlayWhenReady() {
	try {
		if (player != null) {
			player!!.setPlayWhenReady(true)
		}
	} catch (e: Exception) {
		AppLogger.logException(e)
	}
}

}
