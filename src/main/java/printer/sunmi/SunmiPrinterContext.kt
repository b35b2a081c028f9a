/*
 * Holds an Android context together with the deferred awaiting the printer service.
 */
package printer.sunmi

import android.content.Context
import com.sunmi.peripheral.printer.SunmiPrinterService
import kotlinx.coroutines.CompletableDeferred

class SunmiPrinterContext(val context: Context,
                          val pending: CompletableDeferred<SunmiPrinterService>)
