/*
 * Drives the start end to end under Robolectric. The local station server runs once for the class.
 * The splash's delay is passed by advancing the main looper by hand, and MainActivity is built
 * from the very intent the splash sent. The test then waits for rows, prints what is shown and
 * asserts the tab titles, the selected page and a non-empty list.
 */
package com.normerio.radio.suomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.normerio.radio.suomi.activities.ActivitySplash;
import com.normerio.radio.suomi.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: opens the app as a user does (splash, its wait, then the main screen with the Home tab)
 * against the station API stand-in, and prints what the screen shows. README: "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void opensMainScreenWithHomeTab() {
        AppHost.setUp();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // 4900 ms here plus 100 ms below make 5000 ms: the first step proves nothing starts early,
        // the second that the start comes right at the delay.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity()); // the splash waits five seconds
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // getNextStartedActivity takes the intent off the queue; the earlier call returned null,
        // so this is the one sent at 5000 ms.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the splash's intent carries over any extras it set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = AppHost.waitForRows(main, com.normerio.radio.suomi.R.id.recycler_view);
        TabLayout tabs = main.findViewById(com.normerio.radio.suomi.R.id.tab_layout);
        ViewPager pager = main.findViewById(com.normerio.radio.suomi.R.id.view_pager);

        System.out.println("screen:  " + main.getClass().getSimpleName());
        System.out.println("toolbar: " + main.getSupportActionBar().getTitle());
        StringBuilder titles = new StringBuilder();
        // Puts " | " only between titles, so two tabs give "Categories | Trending".
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        System.out.println("tabs:    " + titles);
        for (int i = 0; i < list.getChildCount(); i++) System.out.println("row:     " + rowText(list.getChildAt(i)));
        assertEquals("Categories | Trending", titles.toString());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(list.getChildCount() > 0);
    }

    /**
     * Flattens a row to text. A TextView gives its text, and a ViewGroup joins the non-empty texts
     * of its children depth-first with single spaces. Any other view gives "".
     */
    private static String rowText(View row) {
        if (row instanceof TextView) return ((TextView) row).getText().toString();
        StringBuilder s = new StringBuilder();
        if (row instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) row;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = rowText(g.getChildAt(i));
                if (!t.isEmpty()) s.append(s.length() == 0 ? "" : " ").append(t);
            }
        }
        return s.toString();
    }
}
