package com.normerio.radio.suomi.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.normerio.radio.suomi.AppHost;
import com.normerio.radio.suomi.R;
import com.normerio.radio.suomi.StubServer;
import com.normerio.radio.suomi.activities.CategoryDetails;
import com.normerio.radio.suomi.models.Radio;
import java.lang.reflect.Field;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerServiceTest {
    private CategoryDetails screen;
    /**
     * Set only by play, and end destroys it, so each test has to call play first.
     */
    private ServiceController<RadioPlayerService> service;

    @BeforeClass public static void up() throws Exception { StubServer.start(); }
    @AfterClass public static void down() { StubServer.stop(); }
    @After public void end() { service.destroy(); }

    /** A station tapped in CategoryDetails: startService(..), then the service started (it starts the stream) and bound. */
    private void play(String file) {
        AppHost.setUp();
        Intent open = new Intent().putExtra("key.EXTRA_OBJC", new Radio("1"));
        screen = Robolectric.buildActivity(CategoryDetails.class, open).setup().get();
        // Granted before the service exists; callPausesAndResumes relies on the service following
        // the call state, which needs READ_PHONE_STATE.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The URL points the player at StubServer's /stream path for the given file.
        RadioPlayerService.Companion.startService(screen,
                new Radio("1", "Sunny Hits", "Pop", "", "http://127.0.0.1:8086/stream/" + file), 2);
        // startCommand runs onStartCommand with flags 0 and start id 1, which starts the stream;
        // bind then connects to the running service.
        service = Robolectric.buildService(RadioPlayerService.class).create().startCommand(0, 1).bind();
    }

    /** Ready to play with play-when-ready set (no decoder here: a tone ends right after READY). */
    private static boolean played() {
        int state = player().getPlaybackState();
        return player().getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_ENDED);
    }

    private static ExoPlayer player() {
        try {
            Field f = RadioPlayerService.class.getDeclaredField("player");
            f.setAccessible(true);
            // The null receiver works only because player is static: the field belongs to the
            // class, not to a service instance.
            return (ExoPlayer) f.get(null);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    private WifiManager.WifiLock wifiLock() {
        try {
            Field f = RadioPlayerService.class.getDeclaredField("wifiLock");
            f.setAccessible(true);
            // Unlike player, wifiLock is read from the running service instance.
            return (WifiManager.WifiLock) f.get(service.get());
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    private void click(int id) {
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the player notification; its big view is applied into a throwaway FrameLayout so
        // the button can be found and clicked, and the work the click posts runs when the main
        // looper idles.
        shadowOf(nm).getNotification(1).bigContentView.apply(screen.getApplication(), new FrameLayout(screen)).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void progressiveStationPlays() throws Exception {
        play("1.wav");
        assertTrue(AppHost.until(RadioPlayerServiceTest::played));
        // Exactly one request: the player fetched the file once.
        assertEquals(1, StubServer.served("/stream/1.wav"));
    }

    @Test
    public void m3u8StationGoesThroughHls() throws Exception {
        play("4.m3u8");
        assertTrue(AppHost.until(RadioPlayerServiceTest::played));
        assertEquals(1, StubServer.served("/stream/4/seg0.ts")); // segments: the playlist was parsed as HLS
    }

    @Test
    public void notificationButtonsActAndStateIsBroadcast() throws Exception {
        play("3.wav");
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification title is the station's name.
        assertEquals("Sunny Hits", shadowOf(nm).getNotification(1).extras.getString("android.title"));
        // no decoder under Robolectric: the tone ends right after READY, the notification shows "paused"
        assertTrue(AppHost.until(() -> player().getPlaybackState() == Player.STATE_ENDED));
        StringBuilder got = new StringBuilder();
        IntentFilter filter = new IntentFilter("PLAYING_RADIO");
        filter.addAction("PAUSED_RADIO");
        filter.addAction("STOPPED_RADIO");
        // Registered after the stream has ended, so only the broadcasts caused by the clicks below
        // are recorded.
        screen.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.append(i.getAction()).append(' '); }
        }, filter, Context.RECEIVER_EXPORTED);
        // With the notification showing paused, the first press plays (PLAYING_RADIO) and the
        // second pauses (PAUSED_RADIO).
        click(R.id.iv_player_station_play_pause);
        click(R.id.iv_player_station_play_pause);
        assertFalse(player().getPlayWhenReady());
        click(R.id.iv_player_station_play_pause);
        assertTrue(player().getPlayWhenReady());
        ExoPlayer old = player();
        // Stop broadcasts STOPPED_RADIO and puts a new ExoPlayer in the static field.
        click(R.id.iv_player_station_stop);
        assertNotSame(old, player());
        assertEquals("PLAYING_RADIO PAUSED_RADIO PLAYING_RADIO STOPPED_RADIO ", got.toString());
    }

    @Test
    public void callPausesAndResumes() throws Exception {
        play("5.wav");
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE));
        // Ringing must clear play-when-ready once the main looper delivers the call state, and
        // returning to idle must set it again.
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
        ShadowLooper.idleMainLooper();
        assertFalse(player().getPlayWhenReady());
        tm.setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void lostThenRestoredConnectionRestartsStream() throws Exception {
        play("2.wav");
        assertTrue(AppHost.until(RadioPlayerServiceTest::played));
        WifiManager.WifiLock first = wifiLock();
        assertTrue(first.isHeld());
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null); // Wi-Fi on, no connection
        // The Wi-Fi entry itself is marked disconnected too, so no lookup reports a usable
        // network.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // A connected Wi-Fi network comes back, and the second broadcast has to restart the
        // stream.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The restart fetches the file again, so the request count for the path reaches 2.
        assertTrue(AppHost.until(() -> StubServer.served("/stream/2.wav") == 2));
        // the restart's wifi lock replaced the first, which is released; destroying releases the last
        assertFalse(first.isHeld());
        WifiManager.WifiLock last = wifiLock();
        // Destroyed here to check the lock; end then destroys the controller once more.
        service.destroy();
        assertFalse(last.isHeld());
    }

    @Test
    public void failingStreamShowsScreenError() throws Exception {
        play("99.wav");
        assertTrue(AppHost.until(() -> ShadowToast.shownToastCount() == 2)); // the service's and the screen's
    }
}
