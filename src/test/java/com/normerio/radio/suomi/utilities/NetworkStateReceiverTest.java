/*
 * Checks that NetworkStateReceiver tells its listener of a lost network and then of a restored
 * one, in that order, as the shadow ConnectivityManager's active network goes from none to a
 * connected Wi-Fi network.
 */
package com.normerio.radio.suomi.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {
    /**
     * JUnit builds a new test instance for each method, so this record starts empty.
     */
    private final StringBuilder events = new StringBuilder();

    @Test
    public void tellsLostThenRestored() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        receiver.setListener(new NetworkStateReceiver.NetworkStateListener() {
            @Override public void onNetworkRestored() { events.append("restored "); }
            @Override public void onNetworkUnavailable() { events.append("lost "); }
        });
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        shadowOf(cm).setActiveNetworkInfo(null);
        // onReceive is called directly, so no registration or real broadcast is involved; between
        // the two calls only the active network differs.
        receiver.onReceive(app, change);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, change);

        // Each event must fire exactly once, with the loss first.
        assertEquals("lost restored ", events.toString());
    }
}
