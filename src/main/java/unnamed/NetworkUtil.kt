/*
 * Maps the system's active network to one of three int codes.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    const val TYPE_NOT_CONNECTED = 0
    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2

    /** The active network's kind: TYPE_WIFI, TYPE_MOBILE, or TYPE_NOT_CONNECTED (0). */
    @JvmStatic
    fun getConnectivityStatusString(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // No active network, or one that is not yet connected, gives TYPE_NOT_CONNECTED.
        if (info == null || !info.isConnected) return TYPE_NOT_CONNECTED
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as TYPE_MOBILE.
        return if (info.type == ConnectivityManager.TYPE_WIFI) TYPE_WIFI else TYPE_MOBILE
    }
}
