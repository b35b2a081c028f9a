package at.ready2order.pos.features.nointernet

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Checks if this device has Internet access and notifies the Listener if not.
 */
class InternetConnectionObserver @Inject constructor(context: Context) {
    interface Listener {
        fun onConnectionLost()
    }

    /** The URL that this instance uses to check if the Internet is accessible. */
    var probeUrl = "https://google.com"

    /** The Listener that is notified when the connection is lost. */
    var listener: Listener? = null

    private val handler = Handler()

    private var job: Job? = null

    /**
     * The runnable is created on first access and reused; it reports a loss only when there is no
     * active network at all, not when the probe URL is unreachable.
     */
    private val lazyAction = lazy {
        Runnable {
            val manager = context.getSystemService(ConnectivityManager::class.java)
            if (manager?.activeNetwork == null) {
                listener?.onConnectionLost()
            }
        }
    }
}
