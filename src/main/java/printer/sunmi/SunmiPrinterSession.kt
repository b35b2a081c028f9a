/*
 * Runs a caller's block against a Sunmi printer inside the session's coroutine context. While the
 * block runs, a broadcast receiver bound to this session is registered. `run` gets the service,
 * registers the receiver, obtains or creates the shared cash drawer setup, and prepares a
 * `SunmiPrinter` for the block. Finally blocks then clear the printer buffer and unregister the
 * receiver.
 */
package printer.sunmi

import android.content.Context
import android.os.Build
import android.os.RemoteException
import app.holder.AppHolder
import at.ready2order.printer.common.PrinterException
import cashdrawer.usb.CashDrawerSetup
import com.sunmi.peripheral.printer.SunmiPrinterService
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlinx.coroutines.SupervisorJob

class SunmiPrinterSession(
    coroutineContext: CoroutineContext,
    private val sunmiConnection: SunmiPrinterConnection,
) {
    /** The session's context; cancelling it (as an error broadcast does) ends the session. */
    val scope = coroutineContext + SupervisorJob()

    /**
     * Failures are only logged, because this runs in a finally block where a throw would replace
     * the block's result or exception.
     */
    private fun clearBuffer(printerService: SunmiPrinterService) {
        Timber.tag("PrinterSunmi").d("Clearing buffer")
        try {
            printerService.clearBuffer()
        } catch (error: Exception) {
            Timber.tag("PrinterSunmi").e("Can't clear buffer", error)
        }
    }

    suspend fun <T> run(
        context: Context,
        block: suspend (SunmiPrinter) -> T
    ): T {
        val printerService = sunmiConnection.getPrinterService(context)
        val receiver = SunmiIntentReceiver(this)
        try {
            return withContext(scope) {
                receiver.context =
                    sunmiConnection.appContext ?: throw IllegalArgumentException("Application context not available")
                // The broadcasts come from the printer service's app, so the receiver is exported.
                if (Build.VERSION.SDK_INT >= 33) {
                    receiver.context.registerReceiver(receiver, sunmiConnection.actionFilter, Context.RECEIVER_EXPORTED)
                } else {
                    receiver.context.registerReceiver(receiver, sunmiConnection.actionFilter)
                }

                // Locking on the `AppHolder` class lets concurrent sessions share one setup. The
                // first session to find none creates it, stores it and sets up its driver, and
                // later sessions reuse it.
                val cashDrawerSetup = synchronized(AppHolder::class.java) {
                    AppHolder.getCashDrawerSetup() ?: CashDrawerSetup(context.applicationContext)
                        .also { it.apply { AppHolder.setCashDrawerSetup(it) }.setupDriver() }
                }
                val sunmiPrinter = SunmiPrinter(printerService, cashDrawerSetup, context)
                try {
                    sunmiPrinter.prepare()
                    Timber.tag("PrinterSunmi").i("Printing...")
                    return@withContext block(sunmiPrinter)
                } catch (e: RemoteException) {
                    sunmiConnection.disconnect()
                    throw PrinterException.ConnectionFailed(e)
                } finally {
                    clearBuffer(printerService)
                }
            }
        } catch (e: CancellationException) {
            // When the scope is cancelled, callers get the cancellation's cause if there is one;
            // otherwise the cancellation is wrapped in `PrintingFailed`.
            throw e.cause ?: PrinterException.PrintingFailed(e)
        } finally {
            sunmiConnection.unregisterReceiver(receiver)
        }
    }
}
