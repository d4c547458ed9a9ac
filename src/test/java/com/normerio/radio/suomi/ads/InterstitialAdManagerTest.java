package com.normerio.radio.suomi.ads;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    @Test
    public void showAdWithNoAdFinishesTheFlow() {
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.loadAd(Robolectric.buildActivity(Activity.class).setup().get());
        boolean[] finished = {false};
        manager.showAd(() -> finished[0] = true);
        assertTrue(finished[0]);
    }
}
