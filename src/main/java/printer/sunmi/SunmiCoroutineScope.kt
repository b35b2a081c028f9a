package printer.sunmi

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import printerservice.SunmiPrinterService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

class SunmiCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope {

    /**
     * Volatile because the continuation may be set on one thread and resumed on another.
     */
    @Volatile
    var pendingResult: CancellableContinuation<SunmiPrinterService>? = null
    /**
     * AtomicBoolean keeps the read in isClosed consistent across threads.
     */
    private val closed = AtomicBoolean()

    val isClosed: Boolean
        get() = closed.get()
}
