/*
 * Translates Star printer SDK results into the app's own status values and exceptions, and matches
 * print jobs to a Star printer selector. errorFromStatus reduces a status reply to one
 * PrinterStatus. throwPortError uses it to pick which StarException replaces a port exception,
 * querying the port when one is given. tryGetSerialNumber wraps StarIOHelper.readSerialNumber so
 * callers get a trimmed serial or null. acceptStarPrintJob filters jobs by manufacturer and
 * printer identity, then builds a request whose options come from toPrinterOptions.
 */
package app.printer.status

import android.content.Context
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.event.PrintJob
import app.printer.star.PrinterOptions
import app.printer.star.PrinterRequest
import com.starmicronics.stario10.StarPrinterEmulation
import app.printer.star.PrinterModel
import app.printer.star.PrinterStatus
import app.utils.di.NamedMutex
import at.ready2order.printer.star.StarException
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.stario.StarPrinterStatus
import timber.log.Timber

val globalMutex = NamedMutex("StarGlobalMutex")

/**
 * The first flag that is set, in the listed order, decides the result, so a reply with both
 * coverOpen and receiptPaperEmpty set yields CoverOpen. An empty reply (rawLength 0) is reported
 * as Unknown before the offline flag is looked at, and only a non-empty reply with none of the
 * listed flags set is Ok.
 */
fun errorFromStatus(status: StarPrinterStatus): PrinterStatus {
    return when {
        status.coverOpen -> PrinterStatus.CoverOpen
        status.headUpError -> PrinterStatus.HeadUpError
        status.overTemp -> PrinterStatus.OverTemp
        status.cutterError -> PrinterStatus.CutterError
        status.mechError -> PrinterStatus.MechanicalError
        status.headThermistorError -> PrinterStatus.HeadThermistorError
        status.pageModeCmdError -> PrinterStatus.PageModeCmdError
        status.paperDetectionError -> PrinterStatus.PaperDetectionError
        status.blackMarkError -> PrinterStatus.BlackMarkError
        status.jamError -> PrinterStatus.JamError
        status.receiptPaperEmpty -> PrinterStatus.ReceiptPaperEmpty
        status.receiveBufferOverflow -> PrinterStatus.ReceiveBufferOverflow
        status.unrecoverableError -> PrinterStatus.UnrecoverableError
        status.compulsionSwitch -> PrinterStatus.CompulsionSwitch
        status.presenterPaperJamError -> PrinterStatus.PresenterPaperJamError
        status.voltageError -> PrinterStatus.VoltageError
        status.receiptBlackMarkDetection -> PrinterStatus.ReceiptBlackMarkDetection
        status.receiptPaperNearEmptyInner -> PrinterStatus.ReceiptPaperNearEmptyInner
        status.receiptPaperNearEmptyOuter -> PrinterStatus.ReceiptPaperNearEmptyOuter
        status.paperPresent -> PrinterStatus.PaperPresent
        status.presenterPaperPresent -> PrinterStatus.PresenterPaperPresent
        status.peelerPaperPresent -> PrinterStatus.PeelerPaperPresent
        status.stackerFull -> PrinterStatus.StackerFull
        status.slipTOF -> PrinterStatus.SlipTOF
        status.slipCOF -> PrinterStatus.SlipCOF
        status.slipBOF -> PrinterStatus.SlipBOF
        status.validationPaperPresent -> PrinterStatus.ValidationPaperPresent
        status.slipPaperPresent -> PrinterStatus.SlipPaperPresent
        status.etbAvailable -> PrinterStatus.EtbAvailable
        status.rawLength == 0 -> PrinterStatus.Unknown
        status.offline -> PrinterStatus.Offline
        else -> PrinterStatus.Ok
    }
}

fun throwPortError(e: StarIOPortException, port: StarIOPort? = null): Nothing {
    val errorCode = e.errorCode
    // Code -100 is reported as the device being in use without querying the port, even when one is
    // passed.
    if (errorCode == -100) {
        throw StarException.ConnectionFailed("Cannot connect, device in use")
    } else {
        // A failing status read is swallowed, so it falls through to the error-code branch below,
        // just like a missing port or an Ok status.
        val status = port?.let { runCatching { it.retreiveStatus() }.getOrNull() }?.let { errorFromStatus(it) }
        // Only a real problem reported by the printer replaces the raw error code; the message
        // still carries the original exception text and code.
        if (status != null && status != PrinterStatus.Ok) {
            throw StarException.Status(
                "An error occurred: ${e.message} (${e.errorCode})",
                status
            )
        } else {
            // Error codes without a known mapping fall back to the first code
            throw StarException.ErrorCode(
                e.message ?: "Unknown message",
                StarIOPortExceptionCodes.values().find { code -> code.platformCode == errorCode } ?: StarIOPortExceptionCodes.values().first()
            )
        }
    }
}

suspend fun Context.tryGetSerialNumber(settings: Connection, model: PrinterModel?): String? {
    val sn = StarIOHelper.readSerialNumber(this, settings, model)
    // A null or blank answer is treated like a failed read; a non-blank one is returned trimmed,
    // so " 1234 " becomes "1234".
    return if (sn is String && sn.isNotBlank()) {
        sn.trim()
    } else {
        Timber.tag("Star").w("No serial number retrieved from %s (model: %s)", settings, model)
        null
    }
}

/**
 * Takes a job for a Star printer with the selector's serial number or, failing that, its address;
 * the model named in the job, or else the selector's, gives the port settings and command language.
 */
fun acceptStarPrintJob(printJob: PrintJob, selector: PrinterSelector): PrinterRequest? {
    val wanted = printJob.printer
    if (wanted.manufacturer != Manufacturer2.Star) {
        return null
    }
    // A serial match needs the job to carry a serial at all, so two null serials do not count as
    // the same printer.
    val sameSerial = wanted.serialNumber != null && wanted.serialNumber == selector.serialNumber
    // Without a serial match, the two connections must render to the same string or the job is
    // refused.
    if (!sameSerial && wanted.connection.toString() != selector.connection.toString()) {
        return null
    }
    // The job's model name wins over the selector's; if neither resolves, model stays null and the
    // request gets the default options.
    val model = (wanted.model?.let { PrinterModel.fromName(it) }) ?: selector.model?.let { PrinterModel.fromName(it) }
    // The request addresses the selector's serial and connection, not the job's.
    return PrinterRequest(selector.serialNumber, selector.connection, model.toPrinterOptions())
}

/**
 * A model that is not known gets no port settings and StarPRNT.
 */
fun PrinterModel?.toPrinterOptions(): PrinterOptions =
    PrinterOptions(
        portSettings = this?.portSettings ?: "",
        driverConfig = this?.starModel,
        driverOptions = this?.emulation ?: StarPrinterEmulation.StarPRNT,
    )
