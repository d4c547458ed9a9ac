/*
 * Exercises MessagingService under Robolectric by handing it messages built from key and value
 * strings, then reading the shadow NotificationManager, WorkManager and the log. A notification
 * message must post one notification that opens MainActivity, and an empty body must post none. A
 * data message must run MyWorker to success, and a new token must be logged exactly once.
 */
package com.normerio.radio.suomi.fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.normerio.radio.suomi.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val service = Robolectric.setupService(MessagingService::class.java)
    /**
     * A getter, so each read returns the notifications posted up to that moment.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Arguments alternate key and value; an odd count fails on kv[i + 1] with an index error.
     */
    private fun receive(vararg kv: String) = service.onMessageReceived(RemoteMessage(Bundle().apply {
        for (i in kv.indices step 2) putString(kv[i], kv[i + 1])
    }))

    @Test
    fun notificationOpensMainActivity() {
        receive("gcm.notification.e", "1", "gcm.notification.body", "Hello")
        // single() also checks that exactly one notification was posted.
        val intent = shadowOf(posted.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun emptyBodyPostsNothing() {
        receive("gcm.notification.e", "1", "gcm.notification.body", "")
        assertEquals(0, posted.size)
    }

    @Test
    fun dataRunsWorker() {
        // Initialized here, before receive, because the data message enqueues its work through
        // this instance.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).build())
        receive("station", "1")
        // Polls at most 50 times at 100 ms, about five seconds, and skips the remaining rounds
        // once the work has succeeded; single() fails if the tag matches anything but one job.
        var state: WorkInfo.State? = null
        repeat(50) { // WorkManager's threads, and its steps on the main looper
            if (state != WorkInfo.State.SUCCEEDED) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
                state = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker::class.java.name).get().single().state
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
    }

    @Test
    fun newTokenIsLogged() {
        service.onNewToken("t1")
        // single() also proves the tag got one line only.
        assertEquals("Refreshed token: t1", ShadowLog.getLogsForTag("MyFirebaseMsgService").single().msg)
    }
}
