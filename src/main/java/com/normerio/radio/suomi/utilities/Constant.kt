/*
 * Holds app-wide mutable station id and name in a singleton, and checks whether a service class is
 * running by matching its class name against ActivityManager's running services.
 */
package com.normerio.radio.suomi.utilities

import android.app.ActivityManager
import android.content.Context
import java.io.Serializable

object Constant : Serializable {
    private const val serialVersionUID = 1L
    var stationId = "0"
    var stationName = ""

    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for the whole list, so no running service is cut off.
        for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
