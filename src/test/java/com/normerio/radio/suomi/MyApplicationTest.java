package com.normerio.radio.suomi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void onCreateSetsUpEveryPart() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.Companion.getInstance());
        assertNotNull(MyApplication.Companion.getFirebaseAnalytics());
        assertNotNull(MyApplication.Companion.getAppOpenAdManager());
        // the activity callbacks track the started activity
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, MyApplication.Companion.getCurrentActivity());
    }
}
