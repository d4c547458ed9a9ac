/*
 * Turns the system connectivity-change broadcast into one of two app broadcasts,
 * CONNECTIVITY_CHANGE when Wi-Fi or mobile data is available and CONNECTIVITY_LOST otherwise, each
 * carrying the status text from NetworkUtil under the connectivity_status extra.
 */
package com.normerio.radio.suomi.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import unnamed.NetworkUtil

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Computed before the action check, so it runs for every intent delivered here, even
        // ignored ones.
        val status = NetworkUtil.getConnectivityStatusString(context)
        // Any other action is ignored and nothing is sent.
        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            // a network type the device does not support has no NetworkInfo
            if (wifi?.isAvailable == true || mobile?.isAvailable == true) {
                // One available network of either type is enough; the two branches differ only in
                // the action name.
                val localIntent = Intent()
                localIntent.putExtra("connectivity_status", status)
                localIntent.action = "CONNECTIVITY_CHANGE"
                context.sendBroadcast(localIntent)
            } else {
                val localIntent = Intent()
                localIntent.putExtra("connectivity_status", status)
                localIntent.action = "CONNECTIVITY_LOST"
                context.sendBroadcast(localIntent)
            }
        }
    }
}
