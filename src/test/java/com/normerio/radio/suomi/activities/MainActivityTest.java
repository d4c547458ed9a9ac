/*
 * Tests MainActivity's drawer, back dialog, sleep timer, player bar and update check under
 * Robolectric against the local station server. Each test opens a fresh MainActivity after
 * registering Picasso's provider. The player tests register a RadioPlayerService binder so
 * Robolectric answers the app's bindService with it, and then drive the service lifecycle by hand.
 * ServiceState is static and outlives a test, so those tests reset it before a station tap. The
 * tabs are reached through the home fragment's child fragment manager.
 */
package com.normerio.radio.suomi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.normerio.radio.suomi.AppHost;
import com.normerio.radio.suomi.R;
import com.normerio.radio.suomi.StubServer;
import com.normerio.radio.suomi.models.Radio;
import com.normerio.radio.suomi.services.RadioPlayerService;
import com.normerio.radio.suomi.services.SleepTimerBroadCastReceiver;
import com.normerio.radio.suomi.tab.FragmentTabFavorite;
import com.normerio.radio.suomi.tab.FragmentTabHome;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.ServiceState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    private MainActivity open() {
        AppHost.setUp();
        // setup() runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void choose(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The Trending tab's list, once it shows rows. */
    private static RecyclerView trending(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // ViewPager's fragment adapter tags its pages "android:switcher:" plus the pager id and
        // position, so position 1 is the Trending tab.
        Fragment tab = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        RecyclerView trending = tab.requireView().findViewById(R.id.recycler_view);
        assertTrue(AppHost.until(() -> trending.getChildCount() > 0));
        return trending;
    }

    @Test
    public void drawerSwitchesHomeAndFavoritesAndBannerHidesWithoutAd() {
        MainActivity main = open();
        choose(main, R.id.nav_favorites);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentTabFavorite);
        choose(main, R.id.nav_home);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentTabHome);
        // No banner ad loads here, so its container stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.ad_view_container).getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingWithTheAdTemplateHiddenWithoutAd() {
        MainActivity main = open();
        main.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling lets the dialog's content settle before the exit ad view is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, MainActivity.Companion.getExitAdView().getVisibility());
        // The positive button confirms leaving, which finishes the activity.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sleepTimerPausesThePlayingStationAndCancelClearsIt() throws Exception {
        MainActivity main = open();
        // A station tapped in the Trending tab; the system then creates the service and binds it.
        ServiceController<RadioPlayerService> controller = Robolectric.buildService(RadioPlayerService.class);
        // The service object exists up front so its LocalBinder can answer the bind; its onCreate
        // runs only later through controller.create().
        RadioPlayerService service = controller.get();
        ComponentName component = new ComponentName(main, RadioPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.new LocalBinder());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        // Lists the player service among the running services, as ActivityManager would report
        // once the system had started it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ServiceState.setBound(false); // as in a new process: earlier tests bound other screens
        // Tapping Pop Parade, the first trending row, binds the service through the registered
        // binder.
        trending(main).getChildAt(0).performClick();
        // create() and then startCommand with flags 0 and startId 1 give the service the calls the
        // system would make after the tap.
        controller.create().startCommand(0, 1);
        // No decoder here: the tone ends right after it starts (PLAYING_RADIO, then PAUSED_RADIO).
        View playerBar = main.findViewById(R.id.player_bar);
        // Waits for the bar to show and for wasPlaying to turn false after the short tone.
        assertTrue(AppHost.until(() -> playerBar.isShown() && !RadioPlayerService.Companion.getWasPlaying()));
        assertEquals("Pop Parade", ((TextView) playerBar.findViewById(R.id.title)).getText().toString());
        service.play(); // as the notification's play button: the station plays on
        ShadowLooper.idleMainLooper();
        assertTrue(RadioPlayerService.Companion.getWasPlaying());

        choose(main, R.id.nav_sleep_timer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 14 × 60000 = 840000 ms, so the alarm must trigger more than 840000 ms after now.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 14 * 60_000L);
        // The default false makes a missing key fail the check.
        assertTrue(app.getSharedPreferences("app_prefs", 0).getBoolean("isSleepTimeIsSet", false));
        // The alarm goes off: the system hands its intent to the receiver it names.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SleepTimerBroadCastReceiver.class.getName(), fired.getComponent().getClassName());
        // The receiver is run directly with the alarm's intent, as the system would deliver it.
        new SleepTimerBroadCastReceiver().onReceive(app, fired);
        ShadowLooper.idleMainLooper();
        // The timer's pause leaves the player not ready.
        assertFalse(service.isPlayerReady());

        choose(main, R.id.nav_sleep_timer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(app.getSharedPreferences("app_prefs", 0).getBoolean("isSleepTimeIsSet", true));
    }

    @Test
    public void trendingTapPlaysAfterAStationPlayedFromItsCategory() {
        MainActivity main = open();
        // Cleared so CategoryDetails binds the service itself.
        ServiceState.setBound(false);
        ServiceController<RadioPlayerService> controller = Robolectric.buildService(RadioPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(main, RadioPlayerService.class), controller.get().new LocalBinder());
        // Category 2, News, whose third row is Local Desk.
        Intent news = new Intent(main, CategoryDetails.class).putExtra("key.EXTRA_OBJC", new Radio("2", "News", "", "", "news.png"));
        ActivityController<CategoryDetails> details = Robolectric.buildActivity(CategoryDetails.class, news).setup();
        AppHost.waitForRows(details.get(), R.id.recycler_view).getChildAt(2).performClick(); // Local Desk, bound by CategoryDetails
        // The lifecycle calls come after the tap, as when the system starts the service.
        controller.create().startCommand(0, 1);
        TextView title = main.findViewById(R.id.player_bar).findViewById(R.id.title);
        assertTrue(AppHost.until(() -> title.getText().toString().equals("Local Desk")));
        details.pause().stop().destroy(); // back to the main screen

        // Counts the requests for this stream so far, so the check below can require exactly one
        // more.
        int before = StubServer.served("/stream/2.wav");
        trending(main).getChildAt(0).performClick(); // Pop Parade
        assertTrue(AppHost.until(() -> title.getText().toString().equals("Pop Parade")));
        // Switching to Pop Parade must request /stream/2.wav exactly once more.
        assertEquals(before + 1, StubServer.served("/stream/2.wav"));
    }

    @Test
    public void inAppUpdateCheckFailsQuietlyWithoutThePlayStore() {
        MainActivity main = open();
        ShadowLooper.idleMainLooper();
        boolean asked = false;
        // Scans the PlayCore tag for the update service's onError, the sign that the check ran and
        // failed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) asked |= item.msg.contains("AppUpdateService : onError");
        assertTrue(asked);
        // The failed check leaves the activity running.
        assertFalse(main.isFinishing());
    }
}
