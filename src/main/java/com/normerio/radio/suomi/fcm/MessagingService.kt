/*
 * Handles Firebase Cloud Messaging callbacks for the app. A data payload enqueues a one-time
 * WorkManager request for MyWorker, and a notification body is posted as a system notification
 * that opens MainActivity when tapped. A new token is only logged. Errors raised while handling a
 * message are caught and logged, so a malformed message does not escape the callback.
 */
package com.normerio.radio.suomi.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.activities.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import unnamed.AppLogger
import unnamed.AppUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class MessagingService : FirebaseMessagingService() {

    private val TAG = "MyFirebaseMsgService"

    override
    /**
     * Each payload is checked on its own, so a message that carries both data and a notification
     * schedules the work and also posts the notification.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            AppLogger.log(TAG, "From: " + remoteMessage.from)

            // Check if message contains a data payload.
            if (remoteMessage.data.isNotEmpty()) {
                AppLogger.log(TAG, "Message data payload: " + remoteMessage.data)
                scheduleMessageWork()
            }

            // Check if message contains a notification payload.
            if (remoteMessage.notification != null) {
                AppLogger.log(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
                showNotification(remoteMessage.notification!!.body)
            }

        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    override
    fun onNewToken(token: String) {
        AppLogger.log(TAG, "Refreshed token: $token")
        logEmptyToken()
    }

    private fun scheduleMessageWork() {
        // No constraints or input data are attached, so WorkManager can run the request as soon as
        // it is eligible.
        val request = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        WorkManager.getInstance(this).beginWith(request).enqueue()
    }

    private fun showNotification(message: String?) {
        try {
            // A null or empty body returns early, and nothing is posted.
            if (TextUtils.isEmpty(message)) return

            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once.
            // FLAG_IMMUTABLE is added only when AppUtils.requiresImmutableFlag() returns true.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                if (AppUtils.requiresImmutableFlag()) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                else PendingIntent.FLAG_ONE_SHOT
            )

            // The package name is the channel ID, and the same ID is passed to the builder and to
            // the channel below.
            val channelId = packageName
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)

            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26. Creating a channel with an existing ID
            // again does not change its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    resources.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                manager.createNotificationChannel(channel)
            }
            // The fixed ID 0 means each new notification replaces the one already shown.
            manager.notify(0, notification.build())

        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun logEmptyToken() {
        // This logs under the literal string "TAG", not the TAG field.
        AppLogger.log("TAG", "Empty")
    }
}
