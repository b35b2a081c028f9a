/*
 * Holds the binding to the Sunmi printer service and the queue of requests for it. connectPrinter
 * registers a pending connect with the guard, binds the service and waits. onConnected and
 * onDisconnected finish that connect through the guard, and only while it is connecting.
 * printerRef always tracks the latest bound service. getPrinterService starts at most one live
 * EnsureHandlerJob under a lock, sends the request through the channel and awaits the reply. The
 * first connect fixes the application context, and later connects and receiver unregistration must
 * use the same one.
 */
package printer.sunmi

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import at.ready2order.printer.sunmi.SunmiException
import com.sunmi.peripheral.printer.InnerPrinterCallback
import com.sunmi.peripheral.printer.InnerPrinterException
import com.sunmi.peripheral.printer.SunmiPrinterService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

class SunmiPrinterConnection(override val coroutineContext: CoroutineContext) :
    InnerPrinterCallback(),
    CoroutineScope {
    val connectionGuard = SunmiCoroutineScope(coroutineContext)

    var appContext: Context? = null
        private set

    /**
     * Latest bound service, or null after a disconnect; the handler job reads it from its own
     * coroutine.
     */
    val printerRef = AtomicReference<SunmiPrinterService?>()

    private val lock = Any()

    private var handlerJob: Job? = null

    /**
     * Unbuffered, so send suspends until the handler job takes the request.
     */
    val requestChannel = Channel<SunmiPrinterContext>()
    /**
     * Holds one action for each value from IntentAction.intValues.
     */
    val actionFilter = IntentFilter().apply {
        IntentAction.intValues().forEach { type -> addAction(IntentAction.actionOf(type)) }
    }

    override fun onConnected(service: SunmiPrinterService) {
        "Printer connected".logVerbose()

        printerRef.set(service)
        if (connectionGuard.isConnecting) {
            with(connectionGuard) {
                finishConnecting(service)
            }
        }
    }

    override fun onDisconnected() {
        "Printer disconnected".logVerbose()

        printerRef.set(null)
        if (connectionGuard.isConnecting) {
            with(connectionGuard) {
                // A disconnect during a connect fails the waiting caller with ConnectionFailed.
                finishConnecting(service = null, exception = SunmiException.ConnectionFailed())
            }
        }
    }

    /**
     * A context with a different application context throws IllegalStateException directly; it is
     * not wrapped in the Result.
     */
    suspend fun connectPrinter(context: Context): Result<SunmiPrinterService> {
        val currentContext = appContext

        if (currentContext == null) {
            // no context. ok
        } else if (currentContext != context.applicationContext) {
            error("Got a different application context")
        }

        "Connecting...".logInfo()

        appContext = context.applicationContext

        val pending = CompletableDeferred<SunmiPrinterService>()

        // Registered before binding, so a callback that arrives right after bindService finds
        // isConnecting set.
        connectionGuard.startConnecting(pending)

        return runCatching {
            // Binds the Sunmi printer service; the result arrives through the connection callbacks
            val boundContext = appContext ?: throw InnerPrinterException("parameter must be not null!")
            val intent = Intent()
            intent.setPackage("woyou.aidlservice.jiuiv5")
            intent.action = "woyou.aidlservice.jiuiv5.IWoyouService"
            // When binding is refused, no callback will arrive, so the pending connect is failed
            // here instead of waiting forever.
            if (!boundContext.applicationContext.bindService(intent, this@SunmiPrinterConnection, Context.BIND_AUTO_CREATE)) {
                with(connectionGuard) {
                    finishConnecting(service = null, exception = SunmiException.ConnectionFailed())
                }
            }

            // There is no timeout here; EnsureHandlerJob limits this wait to ten seconds.
            pending.await()
        }
    }

    fun unregisterReceiver(receiver: SunmiIntentReceiver) {
        val context = appContext
        // Both checks throw IllegalArgumentException: one before any connect, the other when the
        // receiver was registered on another context.
        require(context != null) { "Application context not available" }
        require(context == receiver.context) { "Application context changed miraculously" }
        context.unregisterReceiver(receiver)
    }

    fun disconnect() {
        // Does nothing before the first connect. appContext is never cleared, so later calls
        // unbind again.
        if (appContext != null) {
            "Disconnecting".logDebug()

            val boundContext = appContext ?: throw InnerPrinterException("parameter must be not null!")
            boundContext.applicationContext.unbindService(this)

            printerRef.set(null)
        }
    }

    suspend fun getPrinterService(context: Context): SunmiPrinterService {
        synchronized(lock) {
            // Launches a new handler when none has run yet, or when the last one has finished or
            // failed.
            if (handlerJob?.isActive != true) {
                handlerJob = launch {
                    EnsureHandlerJob(this@launch, this@SunmiPrinterConnection).run()
                }
            }
        }

        val arg = SunmiPrinterContext(context, CompletableDeferred())

        requestChannel.send(arg)

        // Returns the service, or rethrows the failure the handler job recorded for this request.
        return arg.pending.await()
    }
}
