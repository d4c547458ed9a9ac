/*
 * Checks that ActivitySplash, launched with the int extra i set to 1, starts MainActivity and
 * finishes during setup alone, with no looper time advanced.
 */
package com.normerio.radio.suomi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {
    @Test
    public void extraISkipsTheAdAndTheWait() {
        ActivitySplash skipping = Robolectric.buildActivity(ActivitySplash.class, new Intent().putExtra("i", 1)).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(skipping).getNextStartedActivity().getComponent().getClassName());
        // The start is found without idling, so it happens synchronously inside setup().
        assertTrue(skipping.isFinishing());
    }
}
