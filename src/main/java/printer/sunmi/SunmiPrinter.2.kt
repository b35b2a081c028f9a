package printer.sunmi

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Size
import app.printer.core.BitmapOptions
import app.printer.core.Printer2
import app.printer.core.TextFormat
import at.ready2order.printer.common.PrinterException
import at.ready2order.printer.sunmi.SunmiException
import cashdrawer.usb.CashDrawerSetup
import com.sunmi.peripheral.printer.SunmiPrinterService
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import printer.bixolon.Logger2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SunmiPrinter(
    private val printerService: SunmiPrinterService,
    val cashDrawerSetup: CashDrawerSetup,
    val context: Context,
) : Printer2<PrinterModels, PrinterModels.Failure, SunmiPrinterInfo, LayoutSpec> {

    private val log = AppLog.logger

    override var layout: LayoutSpec = LargeLayoutSpec.LARGE

    private val transactionPending = AtomicBoolean(false)
    private var cachedPrinterInfo: SunmiPrinterInfo? = null

    suspend fun reset() {
        transactionPending.set(false)
        cachedPrinterInfo = null
        printerService.exitBuffer()

        try {
            suspendCancellableCoroutine { cont ->
                printerService.initPrinter(PrinterInitCallback(cont))
            }
        } catch (e: SunmiException.PrintException) {
            throw SunmiException.InitializationFailed()
        }

        sendRaw(byteArrayOf())
        sendRaw(byteArrayOf())
    }

    override suspend fun resetWithRequest() {
        reset()
    }

    suspend fun init() {
        log.tag("PrinterSunmi")
        log.debug("Initializing printer...")
        reset()
        val info = getPrinterInfo()
        log.tag("PrinterSunmi")
        log.info("$info")
        log.tag("PrinterSunmi")
        log.info("Printer initialized")
    }

    override fun close() {}

    override fun beginTransaction() {
        log.tag("PrinterSunmi")
        log.info("Start transaction...")
        printerService.enterTransaction()
        log.tag("PrinterSunmi")
        log.info("Transaction started!")
        transactionPending.set(false)
    }

    override suspend fun commitTransaction() {
        if (!transactionPending.get()) {
            log.tag("PrinterSunmi")
            log.info("Skipping committing transaction: no content; flushing...")
            printerService.exitBuffer()
            return
        }

        log.tag("PrinterSunmi")
        log.info("Commit transaction...")
        suspendCancellableCoroutine { cont ->
            printerService.commitBuffer(SunmiTransactionCallback(cont))
        }
        log.tag("PrinterSunmi")
        log.info("Transaction committed")
    }

    override suspend fun delayPrinting(milliseconds: Long) {
        log.tag("PrinterSunmi")
        log.info("Delay requested: committing transaction...")
        commitTransaction()
        log.tag("PrinterSunmi")
        log.info("Delay by $milliseconds")
        delay(milliseconds)
        log.tag("PrinterSunmi")
        log.info("Continue with new transaction...")
        beginTransaction()
    }

    override fun printPreformattedText(text: String) {
        log.tag("PrinterSunmi")
        log.info("Print preformatted text")
        val withNewline = if (text.endsWith("\n")) text else text + "\n"
        val bytes = withNewline.toByteArray(Charsets.b)
        printerService.sendRawData(bytes)
        transactionPending.compareAndSet(false, withNewline.isNotEmpty())
    }

    override fun printTextWithFormat(text: String, format: TextFormat?) {
        log.tag("PrinterSunmi")
        log.info("Print text with format")
        val format = format ?: TextFormat()
        if (format.centered) {
            printerService.setAlignment(1)
        }
        if (format.bold) {
            sendRaw(byteArrayOf())
        }
        if (format.underlined) {
            sendRaw(byteArrayOf())
        }
        try {
            val fontSize = when (format.size) {
                TextFormat.Size.SMALL -> layout.lineHeight
                TextFormat.Size.LARGE -> layout.width
            }
            printerService.printText(text, fontSize)
        } finally {
            // Restore the default style; failures here are ignored
            try {
                printerService.setLineSpacing(layout.lineHeight)
                printerService.setAlignment(0)
                sendRaw(byteArrayOf())
                sendRaw(byteArrayOf())
            } catch (ignored: Throwable) {
            }
        }
        transactionPending.compareAndSet(false, text.isNotEmpty())
    }

    override suspend fun printBitmap(bitmap: Bitmap, options: BitmapOptions) {
        log.tag("PrinterSunmi")
        log.info("Print bitmap")
        printerService.setAlignment(1)
        printerService.printBitmap(bitmap)
        printEmptyLines(2)
        printerService.setAlignment(0)
        transactionPending.set(true)
    }

    override suspend fun printQr(data: String, size: Size) {
        log.tag("PrinterSunmi")
        log.info("Print QR")
        printerService.setAlignment(1)
        printEmptyLines(layout.rows)
        printerService.printQrCode(data, layout.columns)
        printEmptyLines(layout.rows)
        transactionPending.set(true)
    }

    override suspend fun cut() {
        log.tag("PrinterSunmi")
        log.info("")
        val deviceType = getPrinterInfo().deviceType
        if (deviceType == SunmiDeviceType.MOBILE || deviceType == SunmiDeviceType.SXXX) {
            printEmptyLines(1)
        }
        sendRaw(PrinterCommands.CUT)
        transactionPending.set(true)
    }

    override fun cutWithoutFeed() {
        log.tag("PrinterSunmi")
        log.info("Send cut without feed")
        sendRaw(PrinterCommands.CUT)
        transactionPending.set(true)
    }

    override suspend fun openCashDrawer() {
        log.tag("PrinterSunmi")
        log.debug("Open cash drawer")
        cashDrawerSetup.openDrawer()

        val printer = getPrinterInfo()

        if (printer.deviceType != SunmiDeviceType.NEO) {
            printerService.openDrawer()
            transactionPending.set(true)
        }
    }

    override suspend fun getPrinterInfo(): SunmiPrinterInfo {
        if (cachedPrinterInfo != null) {
            log.tag("PrinterSunmi")
            log.info("Providing cached printer info")
            return cachedPrinterInfo!!
        }

        log.tag("PrinterSunmi")
        log.info("Retrieving printer info")

        val serialNum: String = DeviceInfo2.serialNumber(context).takeUnless { it.isBlank() }
            ?: printerService.printerSerialNo.trim()

        val version = printerService.printerVersion.trim()
        val sdkVersion = printerService.serviceVersion.trim()
        val printedLength: Int = suspendCancellableCoroutine { cont ->
            printerService.getPrintedLength(SunmiStringResultCallback(cont, String::toInt))
        }

        val printerType = when (Build.MODEL) {
            "" -> {
                SunmiDeviceType.NEO
            }

            "" -> {
                SunmiDeviceType.MOBILE
            }

            "" -> {
                SunmiDeviceType.SXXX
            }

            else -> {
                throw PrinterException("Unrecognized device model: ${Build.MODEL}")
            }
        }

        val info = SunmiPrinterInfo(
            deviceType = printerType,
            serialNumber = serialNum,
            firmwareVersion = version,
            sdkVersion = sdkVersion,
            printedLength = printedLength,
        )

        cachedPrinterInfo = info
        return info
    }

    private fun sendRaw(buffer: ByteArray) {
        printerService.sendRawData(buffer)
    }

    private suspend fun printEmptyLines(rows: Int) {
        log.tag("PrinterSunmi")
        log.info("Print empty lines: $rows")
        printerService.lineWrap(rows)
        transactionPending.set(true)
    }

    private class SunmiTransactionCallback(
        private val continuation: CancellableContinuation<Unit>,
    ) : com.sunmi.peripheral.printer.InnerResultCallback() {

        override fun onPrintResult(code: Int, msg: String?) {
            if (code != 0) {
                val exception = Exception("Print transaction failed (code: $code; msg: $msg)")
                AppLog.logger.tag("PrinterSunmi")
                AppLog.logger.error("Transaction error: code = $code; msg = $msg", exception)
                continuation.resumeWithException(exception)
            } else {
                AppLog.logger.tag("PrinterSunmi")
                AppLog.logger.info("Transaction: code = $code; msg = $msg")
                continuation.resume(Unit)
            }
        }

        override fun onReturnString(result: String?) {}
        override fun onRaiseException(code: Int, msg: String?) {}
        override fun onRunResult(isSuccess: Boolean) {}
    }

    override fun handlePrintException(e: Exception): Nothing {
        log.tag("PrinterSunmi")
        log.error("Exception during printing; trying to get detailed printer error...", e)
        val printerException = Logger2.readPrinterStatus(printerService).exceptionOrNull() ?: throw e
        log.tag("PrinterSunmi")
        log.error("Detailed exception", printerException)
        printerException.addSuppressed(e)
        throw printerException
    }
}
