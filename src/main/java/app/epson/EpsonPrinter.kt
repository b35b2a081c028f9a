/*
 * Maps the app's Printer2 document calls onto an ePOS2 Printer. The print, cut and drawer methods
 * add commands to the SDK's command buffer, and only endDocument sends them. A document runs
 * beginDocument, then the print calls, then endDocument. endDocument ends the transaction, reads
 * the printer status and sends data only when no error state is found. hasPendingData records
 * whether anything printable was queued since the last reset, and openCashDrawer uses it to decide
 * whether to add a feed line. getResult requests firmware info through a callback and turns it
 * into an EpsonPrinterInfo.
 */
package app.epson

import android.graphics.Bitmap
import android.util.Size
import app.printer.core.BitmapOptions
import app.printer.core.Printer2
import app.printer.core.TextFormat
import app.printer.core.TextSize
import at.ready2order.printer.epson.EpsonException
import com.epson.epos2.Epos2Exception
import com.epson.epos2.printer.FirmwareInfo
import com.epson.epos2.printer.FirmwareInfoJsonAccessor
import com.epson.epos2.printer.FirmwareUpdateListener
import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterStatusInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import logging.AppLog
import java.util.concurrent.atomic.AtomicBoolean

class EpsonPrinter(
    private val eposPrinter: Printer,
) : Printer2<EpsonPrinterDriver, EpsonDriverConfig, EpsonPrinterInfo, Any> {

    /**
     * Becomes true once any non-empty text, symbol, image, cut or feed is queued, and stays true
     * until reset clears it.
     */
    internal val hasPendingData = AtomicBoolean(false)

    override fun close() {
        // no-op
    }

    override fun beginDocument() {
        try {
            eposPrinter.beginTransaction()
        } catch (e: Epos2Exception) {
            // SDK failures are rewrapped as EpsonIoError with the SDK's error status, as in the
            // other wrapped calls below.
            throw EpsonException.EpsonIoError(e.errorStatus, operation = "Failed to start transaction")
        }
    }

    override fun printLine(text: String) {
        eposPrinter.addText(text)
        // compareAndSet only moves the flag from false to true, so an empty string leaves it
        // unchanged and a true flag stays true.
        hasPendingData.compareAndSet(false, text.isNotEmpty())
    }

    override fun printText(text: String, format: TextFormat?) {
        // A null format prints as a default TextFormat.
        val s = format ?: TextFormat()
        val (width, height) = when (s.size) {
            // LARGE gives width 1 and height 2, which is double height at normal width, while
            // NORMAL gives 1 by 1.
            TextSize.NORMAL -> arrayOf(1, 1)
            TextSize.LARGE -> arrayOf(1, 2)
        }
        eposPrinter.addTextSize(width, height)
        if (s.centered) {
            eposPrinter.addTextAlign(Printer.ALIGN_CENTER)
        }
        eposPrinter.addText(text)
        // Alignment and size are restored after the text, so later printLine calls, which set
        // neither, print left-aligned at normal size.
        eposPrinter.addTextAlign(Printer.ALIGN_LEFT)
        eposPrinter.addTextSize(1, 1)
        hasPendingData.compareAndSet(false, text.isNotEmpty())
    }

    override suspend fun printRenderedText(data: String, size: Size) {
        // Int.MIN_VALUE becomes -1 and any other value passes through, so Size(Int.MIN_VALUE, 200)
        // gives width -1 and height 200.
        val symbolWidth = if (size.width > Int.MIN_VALUE) size.width else -1
        val symbolHeight = if (size.height > Int.MIN_VALUE) size.height else -1
        // The symbol is centred by this call, and the call after it puts left alignment back.
        eposPrinter.addTextAlign(Printer.ALIGN_CENTER)

        eposPrinter.addSymbol(
            data,
            3,
            9,
            symbolWidth,
            symbolHeight,
            20000
        )
        eposPrinter.addTextAlign(Printer.ALIGN_LEFT)
        // The flag is set unconditionally here, so a symbol counts as pending even when its data
        // is empty.
        hasPendingData.set(true)
    }

    override suspend fun printBitmap(bitmap: Bitmap, options: BitmapOptions) {
        eposPrinter.addTextAlign(Printer.ALIGN_CENTER)
        val width = bitmap.width
        val height = bitmap.height
        // The flag is true for any option other than ADJUST_CENTER.
        val center = options != BitmapOptions.ADJUST_CENTER
        // The whole bitmap is queued, from origin 0,0 at its full width and height, and two feed
        // lines follow it.
        eposPrinter.addImage(
            bitmap,
            0,
            0,
            width,
            height,
            1,
            if (center) 1 else 0,
            0,
            -2.0,
            2
        )
        eposPrinter.addTextAlign(Printer.ALIGN_LEFT)
        eposPrinter.addFeedLine(2)
        hasPendingData.set(true)
    }

    override fun reset() {
        // The flag is cleared before the buffer, so it is already false if clearing the buffer
        // throws.
        hasPendingData.set(false)
        try {
            eposPrinter.clearCommandBuffer()
        } catch (e: Epos2Exception) {
            throw EpsonException.EpsonIoError(e.errorStatus, operation = "Failed to clear command buffer")
        }
        // Left alignment and 1x1 size are queued into the emptied buffer, so the next document
        // starts from default formatting.
        eposPrinter.addTextAlign(Printer.ALIGN_LEFT)
        eposPrinter.addTextSize(1, 1)
    }

    override suspend fun endDocument() {
        try {
            eposPrinter.endTransaction()
        } catch (e: Epos2Exception) {
            throw EpsonException.EpsonIoError(e.errorStatus, operation = "Failed to end transaction")
        }

        // Status is read after the transaction ends and before any data is sent, so a detected
        // error stops the send.
        val status: PrinterStatusInfo = try {
            eposPrinter.status
        } catch (e: Epos2Exception) {
            throw EpsonException.EpsonIoError(e.errorStatus, operation = "Failed to get printer status")
        }

        // Checks run top to bottom and the first match wins, so a status with coverOpen 1 and
        // paper 2 reports CoverOpen, not NoPaper. When no earlier check matches, any
        // unrecoverError other than -3 gives UnrecoverableError.
        val current: ErrorState? = when {
            status.coverOpen == 1 || status.autoRecoverError == 4 -> ErrorState.CoverOpen
            status.paper == 2 || status.autoRecoverError == 3 -> ErrorState.NoPaper
            status.errorStatus == 1 ||
                    status.autoRecoverError == 0 ||
                    status.autoRecoverError == 1 ||
                    status.autoRecoverError == 2 -> ErrorState.MechanicalError
            status.errorStatus == 2 -> ErrorState.CutterError
            status.errorStatus == 3 -> ErrorState.UnrecoverableError
            status.removalWaiting == 0 -> ErrorState.WaitingForPaperRemoval
            status.unrecoverError != -3 -> ErrorState.UnrecoverableError
            else -> null
        }

        // Data is sent only when no error state was found. Otherwise nothing is sent here, and the
        // thrown ErrorState carries the state with code -1.
        when (current) {
            null -> {
                try {
                    eposPrinter.sendData(40000)
                } catch (e: Epos2Exception) {
                    throw EpsonException.EpsonIoError(e.errorStatus, operation = "Failed to send data to printer")
                }
                AppLog.tag("EpsonPrinter")
                AppLog.info("Committed transaction")
            }

            else -> throw EpsonException.ErrorState(
                message = "An error state was detected: $current",
                code = -1,
                state = current,
            )
        }
    }

    override suspend fun cutPaperWithFeed() {
        eposPrinter.addCut(Printer.CUT_FEED)
        hasPendingData.set(true)
    }

    override fun cutPaper() {
        eposPrinter.addCut(Printer.CUT_NO_FEED)
        hasPendingData.set(true)
    }

    override suspend fun openCashDrawer() {
        AppLog.tag("EpsonPrinter")
        AppLog.debug("Opening cash drawer")
        eposPrinter.addPulse(0, 0)
        // A feed line is queued only when nothing printable is pending, so the pulse is not the
        // only queued command. If other data is already pending, no feed is added.
        if (!hasPendingData.get()) {
            eposPrinter.addFeedLine(1)
            hasPendingData.set(true)
        }
    }

    override suspend fun waitFor(timeout: Long) {}

    override suspend fun getResult(): EpsonPrinterInfo {
        val firmwareInfo: FirmwareInfo = try {
            // The coroutine suspends until FirmwareInfoListener resumes it with the result, and
            // 30000 is passed with the request. An Epos2Exception thrown while making the request
            // is caught below and rewrapped.
            suspendCancellableCoroutine { continuation ->
                val listener = FirmwareInfoListener(continuation)
                eposPrinter.getPrinterFirmwareInfo(30000, listener)
            }
        } catch (e: Epos2Exception) {
            throw EpsonException.EpsonIoError(e.errorStatus, operation = "Failed to read firmware info")
        }
        val json = FirmwareInfoJsonAccessor(firmwareInfo).json
        // All three values come from PrinterSpec.Product. A missing key makes getJSONObject or
        // getString throw JSONException, which is not rewrapped.
        val productName = json.getJSONObject("PrinterSpec").getJSONObject("Product")
            .getString("ProductName")
        val serialNumber = json.getJSONObject("PrinterSpec").getJSONObject("Product")
            .getString("SerialNo")
        val firmwareVersion = json.getJSONObject("PrinterSpec").getJSONObject("Product")
            .getString("MainFirmVersion")
        return EpsonPrinterInfo(
            model = PrinterModel.values().firstOrNull { productName in it.aliases }
                ?: PrinterModel.Unknown,
            productName = productName,
            serialNumber = serialNumber,
            firmwareVersion = firmwareVersion,
        )
    }

    /**
     * Rethrows the exception unchanged, and the Nothing return type tells callers it never returns
     * normally.
     */
    override fun handleError(e: Exception): Nothing {
        throw e
    }

    /**
     * Bridges the SDK callback to the suspended getResult: only firmware-info reception is
     * overridden, and it resumes the continuation with that info.
     */
    private class FirmwareInfoListener(private val continuation: CancellableContinuation<FirmwareInfo>) :
        FirmwareUpdateListener {
        override fun onReceiveFirmwareInformation(firmwareInfo: FirmwareInfo) {
            continuation.resume(firmwareInfo)
        }
    }
}
