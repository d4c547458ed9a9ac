/*
 * Passes each connectivity broadcast to a single listener as unavailable or restored, based on
 * NetworkUtil's current status.
 */
package com.normerio.radio.suomi.utilities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.NetworkUtil

/** Tells its listener, on each connectivity broadcast, whether a connection is there. */
class NetworkStateReceiver : BroadcastReceiver() {
    interface NetworkStateListener {
        fun onNetworkRestored()
        fun onNetworkUnavailable()
    }

    private var listener: NetworkStateListener? = null

    fun setListener(listener: NetworkStateListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any status other than TYPE_NOT_CONNECTED counts as restored, so onNetworkRestored fires
        // on every such broadcast; with no listener set, nothing happens.
        if (NetworkUtil.getConnectivityStatusString(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
            listener?.onNetworkUnavailable()
        } else {
            listener?.onNetworkRestored()
        }
    }
}
