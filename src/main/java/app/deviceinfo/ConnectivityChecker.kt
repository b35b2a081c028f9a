package app.deviceinfo

import android.content.Context
import android.net.ConnectivityManager
import java.net.HttpURLConnection
import java.net.URL

/**
 * Answers whether the device has a network and whether a server answers on a probe URL.
 */
object ConnectivityChecker {

    /** True when the device has an active network that is connected. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        // No ConnectivityManager means no network.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // With no active network, activeNetworkInfo is null and this returns false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Same as [isConnected]; the name used by the no-internet screen's check. */
    @JvmStatic
    fun isOnline(context: Context): Boolean = isConnected(context)

    /**
     * True when a GET request to [url] gets any HTTP answer within 5 s. Blocks, so callers run it
     * off the main thread.
     */
    @JvmStatic
    fun checkProbeUrl(url: String): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Connect and read each get 5 s, so one call can block longer than 5 s in total.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            // Redirects are not followed, so a 3xx reply counts as an answer.
            connection.instanceFollowRedirects = false
            // Any status, 500 included, counts as reachable; a response that is not valid HTTP
            // gives -1 and returns false.
            connection.responseCode > 0
        } finally {
            // Runs even when responseCode throws, so the connection is always released.
            connection.disconnect()
        }
    } catch (e: Exception) {
        // Timeouts, unknown hosts, malformed URLs and non-HTTP schemes all end up here.
        false
    }
}
