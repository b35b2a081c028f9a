package printer.sunmi

import android.content.Context
import kotlinx.coroutines.CancellableContinuation
import printerservice.SunmiPrinterService

/**
 * Couples the Android context with the continuation that waits for the printer service.
 */
class SunmiPrinterContext(val context: Context,
                          val pending: CancellableContinuation<SunmiPrinterService>)
