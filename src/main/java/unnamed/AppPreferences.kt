/*
 * Writes single values to the private app_prefs file, one edit per call.
 */
package unnamed

import android.content.Context

/** The app's shared preferences (sleep timer state). */
class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * apply returns at once and writes to disk in the background.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
