/*
 * Checks that InterstitialAdManager.showAd calls its completion callback in each shown case: with
 * no ad delivered, and with a loaded ad that fails to show, first in the foreground and again
 * after the app has gone to the background. The helper loaded puts a fake ad into the manager's
 * private interstitialAd field by reflection. The fake's show reports a failure through whatever
 * content callback the manager gave it. After each failure the test also checks that the manager's
 * showing flag is cleared.
 */
package com.normerio.radio.suomi.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    @Test
    public void showAdWithNoAdFinishesTheFlow() {
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.loadAd(Robolectric.buildActivity(Activity.class).setup().get());
        boolean[] finished = {false};
        // The flag is read right after showAd returns, with no looper idling, so the callback has
        // to run before showAd returns when no ad is held.
        manager.showAd(() -> finished[0] = true);
        assertTrue(finished[0]);
    }

    /** A loaded ad (the stand-in never fills one) that fails to show, as the SDK reports it. */
    private static void loaded(InterstitialAdManager manager) throws Exception {
        Field f = InterstitialAdManager.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        f.set(manager, new InterstitialAd() {
            private FullScreenContentCallback callback;

            // show calls back through this stored callback, so showAd has to set the content
            // callback before calling show, or this fake throws a NullPointerException.
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }

            @Override public void show(Activity activity) { callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown", "test")); }
        });
    }

    @Test
    public void adThatFailsToShowOrIsSkippedInTheBackgroundFinishesTheFlow() throws Exception {
        // the host's part: Robolectric starts no <provider>
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.loadAd(app.get());
        boolean[] finished = {false};
        loaded(manager);
        manager.showAd(() -> finished[0] = true);
        assertTrue(finished[0]);
        assertFalse(manager.getShowingAd());

        // Pausing and stopping the activity, then idling past ProcessLifecycleOwner's delay, puts
        // the process in the background before the second show.
        app.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        finished[0] = false;
        // Put in again after the looper has idled, so the second showAd also finds a fake ad to
        // fail with.
        loaded(manager);
        manager.showAd(() -> finished[0] = true);
        assertTrue(finished[0]);
        assertFalse(manager.getShowingAd());
    }
}
