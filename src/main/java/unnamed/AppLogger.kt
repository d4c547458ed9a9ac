/*
 * Wraps android.util.Log: the message methods take the caller's tag, while the methods for
 * throwables log under the fixed app tag with a stack trace.
 */
package unnamed

import android.util.Log

/** The app's logger, over android.util.Log. */
object AppLogger {
    private const val TAG = "RadioApp"

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) = log(tag, message)

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun d(e: Throwable) {
        // d logs a throwable at debug level, while logError and logException log at error level.
        Log.d(TAG, e.toString(), e)
    }

    @JvmStatic
    fun logError(e: Throwable) = logException(e)

    @JvmStatic
    fun logException(e: Throwable) {
        Log.e(TAG, e.toString(), e)
    }
}
