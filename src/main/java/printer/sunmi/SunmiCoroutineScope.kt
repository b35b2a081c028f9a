package printer.sunmi

import at.ready2order.printer.sunmi.SunmiException
import com.sunmi.peripheral.printer.SunmiPrinterService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * The connecting state of the printer service connection: the result a connect waits for, which
 * the service callbacks complete.
 */
class SunmiCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope {

    /**
     * Volatile because the result may be set on one thread and completed on another.
     */
    @Volatile
    var pendingResult: CompletableDeferred<SunmiPrinterService>? = null
    /**
     * AtomicBoolean keeps the read in isClosed consistent across threads.
     */
    private val closed = AtomicBoolean()

    val isClosed: Boolean
        get() = closed.get()

    val isConnecting: Boolean
        get() = pendingResult != null

    fun startConnecting(pending: CompletableDeferred<SunmiPrinterService>) {
        pendingResult = pending
    }

    /**
     * Completes the waiting connect with [service], or fails it with [exception] (a failed
     * connection when none is given) when there is no service.
     */
    @Suppress("UNCHECKED_CAST")
    fun finishConnecting(service: SunmiPrinterService?, exception: Exception? = null) {
        val pending = pendingResult ?: return
        pendingResult = null
        val completion = if (service != null) {
            FinishConnectingContinuation(pending, service, null)
        } else {
            FailConnectingContinuation(pending, exception ?: SunmiException.ConnectionFailed(), null)
        }
        launch(block = completion as suspend CoroutineScope.() -> Unit)
    }

    /** Forgets the waiting connect, so a late callback completes nothing. */
    fun abortConnecting() {
        pendingResult = null
    }
}
