package at.ready2order.pos.features.nointernet

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Checks if this device has Internet access and notifies the Listener if not, and once the probe
 * URL answers.
 */
class InternetConnectionObserver @Inject constructor(private val context: Context) {
    interface Listener {
        fun onConnectionLost()

        fun onConnectionEstablished()
    }

    /** The URL that this instance uses to check if the Internet is accessible. */
    var probeUrl = "https://google.com"

    /** The Listener that is notified when the connection is lost. */
    var listener: Listener? = null

    internal val handler = Handler(Looper.getMainLooper())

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

    /** One check; runConnectionCheck posts it again until the probe URL answers. */
    internal val runnable = Runnable {
        lazyAction.value.run()
        job = CoroutineScope(Dispatchers.Main).launch {
            runConnectionCheck(context, this@InternetConnectionObserver)
        }
    }

    fun startObserving() {
        stopObserving()
        handler.post(runnable)
    }

    fun stopObserving() {
        handler.removeCallbacks(runnable)
        job?.cancel()
        job = null
    }
}
