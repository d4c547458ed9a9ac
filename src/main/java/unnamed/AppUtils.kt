package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Handler
import android.os.Looper

/** Small helpers: delayed runs on the main thread, the share link, build checks. */
object AppUtils {
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The returned handler holds only this run, so removeCallbacksAndMessages(null) cancels it. */
    @JvmStatic
    fun runDelayed(delayMillis: Long, block: () -> Unit): Handler =
        Handler(Looper.getMainLooper()).also { it.postDelayed(block, delayMillis) }

    /** PendingIntent.FLAG_IMMUTABLE exists from API 23. */
    @JvmStatic
    fun requiresImmutableFlag(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Store page prefix of a shared station link; the package name follows. */
    @JvmStatic
    fun getStoreBaseUrl(): String = "https://play.google.com/store/apps/details?id="

    @JvmStatic
    fun isDebugBuild(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
