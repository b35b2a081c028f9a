/*
 * Opens Star printer ports one caller per target at a time and reads identity data from them.
 * withPort looks up a mutex per target address, opens the port, runs the caller's block and always
 * releases the port, turning StarIO exceptions into StarException through throwPortError.
 * readModel and readSerialNumber build on withPort; readSerialNumber first calls checkConnection,
 * so an empty status reply fails before the firmware is read.
 */
package app.printer.status

import android.content.Context
import app.printer.core.Connection
import app.printer.star.PrinterModel
import app.printer.star.PrinterRegistry
import app.utils.di.NamedMutex
import at.ready2order.printer.star.StarException
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

object StarIOHelper {
    suspend fun <T> withPort(context: Context, target: String, portName: String, activity: StarIOHelper.Diagnostics, block: suspend (StarIOPort) -> T): T {
        // Calls for the same target share one mutex, so they run one after another, while
        // different targets do not block each other.
        val mutex = PrinterRegistry.entries.getOrPut(target) { NamedMutex("StarTargetMutex") }
        mutex.withLock(activity.activity) {
            val port = try {
                // Opens with a 5000 timeout; a failure here has no port to query, so only the
                // error code is mapped.
                StarIOPort.getPort(target, portName, 5000, context)
            } catch (e: StarIOPortException) {
                throwPortError(e)
            }
            try {
                // This return leaves withPort directly from inside the inlined withLock lambda.
                return block(port)
            } catch (e: StarIOPortException) {
                // Here the open port is passed so its status can refine the exception; other
                // exception types propagate unchanged.
                throwPortError(e, port)
            } finally {
                // Runs on success and failure alike, before the mutex is unlocked.
                StarIOPort.releasePort(port)
            }
        }
    }

    suspend fun readModel(context: Context, settings: Connection): Pair<String?, PrinterModel> {
        val modelName: String? = withPort(context, settings.toString(), "", StarIOHelper.Diagnostics("Read model from $settings")) { port ->
            port.firmwareInformation["ModelName"]
        }
        // Throws IllegalStateException when the firmware gives no name or the name matches no
        // known model.
        return modelName?.let { name -> PrinterModel.fromName(name)?.let { name to it } } ?: error("No such model: $modelName")
    }

    suspend fun readSerialNumber(context: Context, settings: Connection, model: PrinterModel?): String? {
        val portSettings = model?.portSettings ?: ""
        // Any failure, including a ConnectionFailed from checkConnection, is logged and turned
        // into null.
        return runCatching {
            withPort(context, settings.toString(), portSettings, StarIOHelper.Diagnostics("Read serial number from $settings")) { port ->
                port.checkConnection()
                port.firmwareInformation["SerialNumber"]
            }
        }.onFailure {
            Timber.tag("StarIOHelper").w(it, "Failed to read serial number for device at %s using port settings '%s'", settings, portSettings)
        }.getOrNull()
    }

    fun StarIOPort.checkConnection() {
        val status = try {
            retreiveStatus()
        } catch (e: StarIOPortException) {
            throwPortError(e)
        }
        // An empty status reply is taken to mean nothing answered on the port.
        if (status.rawLength == 0) {
            throw StarException.ConnectionFailed("Failed to connect to printer at ${getPortName()}")
        }
    }

    /**
     * Its text is handed to withLock as the lock owner.
     */
    data class Diagnostics(val activity: String)
}
