/*
 * Checks under Robolectric that bringing the app to the foreground and back, with no app open ad
 * loaded, logs that the ad is not ready and then logs a load that failed with no fill. The process
 * lifecycle provider is set up by hand, and an activity is resumed and then stopped. The lines
 * logged under the tag AppOpenAdManager are then compared as plain messages.
 */
package com.normerio.radio.suomi.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {
    @Test
    public void foregroundShowsWithNoAdSoCompletesAndLoads() {
        // the host's part: Robolectric starts no <provider>
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // back to the background: ProcessLifecycleOwner outlives this test
        app.pause().stop();
        // Idling for a second lets ProcessLifecycleOwner's stop event run, since it posts that
        // event after a short delay rather than at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Only the message text of each entry is kept, and passing the whole list as the assertion
        // message shows every line if a check fails.
        List<String> log = ShadowLog.getLogsForTag("AppOpenAdManager").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(log.toString(), log.contains("The app open ad is not ready yet."));
        assertTrue(log.toString(), log.contains("onAdFailedToLoad: No fill."));
    }
}
