/*
 * Drives the built-in Sunmi printer through its printer service, with the companion driver running
 * each job as a new session under a shared mutex and connection. prepare (also run by init) clears
 * state and initializes the printer. Content calls between beginDocument and endDocument record in
 * transactionPending whether anything needs committing, and endDocument either commits the
 * transaction or just leaves the buffer. Callback-style service calls become suspending calls via
 * suspendCancellableCoroutine, device info is cached after its first read, and handleError prefers
 * a printer-state exception over the original one.
 */
package printer.sunmi

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Size
import app.printer.core.BitmapOptions
import app.printer.core.DriverConfig
import app.printer.core.PrintPipeline
import app.printer.core.Printer2
import app.printer.core.TextFormat
import app.printer.core.TextSize
import app.sunmi.SunmiServiceConnector
import app.utils.di.NamedMutex
import at.ready2order.printer.common.PrinterException
import at.ready2order.printer.sunmi.SunmiException
import cashdrawer.usb.CashDrawerSetup
import com.sunmi.peripheral.printer.SunmiPrinterService
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The built-in Sunmi printer, reached through the Sunmi printer service; its companion is the
 * driver that opens it.
 */
class SunmiPrinter(
    private val printerService: SunmiPrinterService,
    val cashDrawerSetup: CashDrawerSetup,
    val context: Context,
) : Printer2<SunmiPrinter.Driver, SunmiPrinter.Params, SunmiPrinterInfo, Any> {

    private val log = AppLog.logger

    /**
     * Sizes used while printing: lineHeight serves as normal font size and line spacing, width as
     * large font size, rows as QR padding lines and columns as QR size.
     */
    var layout: LayoutSpec = LayoutSpec.LargeLayoutSpec.LARGE

    /**
     * True once content needing a commit was sent since the last beginDocument, prepare or reset.
     * Text calls only raise it from false, so it never drops back within a document.
     */
    private val transactionPending = AtomicBoolean(false)
    /**
     * Filled by the first getInfo call and returned afterwards; prepare clears it so a new session
     * reads the device again.
     */
    private var cachedPrinterInfo: SunmiPrinterInfo? = null

    /** Starts a session: leaves any buffer, initialises the printer and forgets cached info. */
    suspend fun prepare() {
        transactionPending.set(false)
        cachedPrinterInfo = null
        printerService.exitBuffer()

        // Suspends until the init callback resumes. Only a PrintException is turned into
        // InitializationFailed; other failures and cancellation propagate unchanged.
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                printerService.initPrinter(PrinterInitCallback(cont))
            }
        } catch (e: SunmiException.PrintException) {
            throw SunmiException.InitializationFailed()
        }

        sendRaw(byteArrayOf())
        sendRaw(byteArrayOf())
    }

    override fun reset() {
        // Drops whatever was buffered but not committed, so the next endDocument has nothing to
        // commit unless new content is sent.
        transactionPending.set(false)
        printerService.clearBuffer()
    }

    suspend fun init() {
        log.tag("PrinterSunmi")
        log.debug("Initializing printer...")
        // prepare has to run first because it clears the cache; the info read next is then reused
        // by cutPaperWithFeed and openCashDrawer.
        prepare()
        val info = getInfo()
        log.tag("PrinterSunmi")
        log.info("$info")
        log.tag("PrinterSunmi")
        log.info("Printer initialized")
    }

    override fun close() {}

    override fun beginDocument() {
        log.tag("PrinterSunmi")
        log.info("Start transaction...")
        printerService.enterTransaction()
        log.tag("PrinterSunmi")
        log.info("Transaction started!")
        // Cleared after entering the transaction, so only content sent from now on decides whether
        // endDocument commits.
        transactionPending.set(false)
    }

    override suspend fun endDocument() {
        if (!transactionPending.get()) {
            log.tag("PrinterSunmi")
            log.info("Skipping committing transaction: no content; flushing...")
            printerService.exitBuffer()
            return
        }

        log.tag("PrinterSunmi")
        log.info("Commit transaction...")
        // Suspends until SunmiTransactionCallback reports. A non-zero code resumes with an
        // exception that propagates out of endDocument.
        suspendCancellableCoroutine { cont ->
            printerService.commitBuffer(SunmiTransactionCallback(cont))
        }
        log.tag("PrinterSunmi")
        log.info("Transaction committed")
    }

    override suspend fun waitFor(milliseconds: Long) {
        log.tag("PrinterSunmi")
        log.info("Delay requested: committing transaction...")
        // Committing first makes everything printed before the pause come out before it.
        // beginDocument then opens a fresh transaction with the flag cleared.
        endDocument()
        log.tag("PrinterSunmi")
        log.info("Delay by $milliseconds")
        delay(milliseconds)
        log.tag("PrinterSunmi")
        log.info("Continue with new transaction...")
        beginDocument()
    }

    override fun printLine(text: String) {
        log.tag("PrinterSunmi")
        log.info("Print preformatted text")
        // Appends a newline only when missing: "total" becomes "total\n", while "total\n" is sent
        // as is.
        val withNewline = if (text.endsWith("\n")) text else text + "\n"
        val bytes = withNewline.toByteArray(Charsets.UTF_8)
        printerService.sendRawData(bytes)
        // The sent text always ends with a newline, so this raises the flag whenever it is still
        // false, even for an empty line.
        transactionPending.compareAndSet(false, withNewline.isNotEmpty())
    }

    override fun printText(text: String, format: TextFormat?) {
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
                TextSize.NORMAL -> layout.lineHeight
                TextSize.LARGE -> layout.width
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
        // Reached only when printText returned normally. An empty string leaves the flag as it
        // was.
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

    override suspend fun printRenderedText(data: String, size: Size) {
        log.tag("PrinterSunmi")
        log.info("Print QR")
        printerService.setAlignment(1)
        printEmptyLines(layout.rows)
        printerService.printQrCode(data, layout.columns)
        printEmptyLines(layout.rows)
        transactionPending.set(true)
    }

    override suspend fun cutPaperWithFeed() {
        log.tag("PrinterSunmi")
        log.info("Send cut")
        // getInfo may query the service on first use. MOBILE and SXXX devices get one line fed
        // before the cut, and other types are cut at once.
        val deviceType = getInfo().deviceType
        if (deviceType == SunmiDeviceType.MOBILE || deviceType == SunmiDeviceType.SXXX) {
            printEmptyLines(1)
        }
        sendRaw(CUT)
        transactionPending.set(true)
    }

    override fun cutPaper() {
        log.tag("PrinterSunmi")
        log.info("Send cut without feed")
        sendRaw(CUT)
        transactionPending.set(true)
    }

    override suspend fun openCashDrawer() {
        log.tag("PrinterSunmi")
        log.debug("Open cash drawer")
        // This drawer is always triggered, while the printer-service drawer kick runs on every
        // type but NEO. Only that kick marks content pending, so on NEO the drawer alone does not
        // make endDocument commit.
        cashDrawerSetup.openDrawer()

        val printer = getInfo()

        if (printer.deviceType != SunmiDeviceType.NEO) {
            printerService.openDrawer()
            transactionPending.set(true)
        }
    }

    override suspend fun getResult(): SunmiPrinterInfo = getInfo()

    /**
     * Reads device data once and caches it. An unrecognized model throws before caching, so each
     * later call tries again.
     */
    suspend fun getInfo(): SunmiPrinterInfo {
        if (cachedPrinterInfo != null) {
            log.tag("PrinterSunmi")
            log.info("Providing cached printer info")
            return cachedPrinterInfo!!
        }

        log.tag("PrinterSunmi")
        log.info("Retrieving printer info")

        // The device's serial number from Sunmi's open service, else the printer's own.
        val serialNum: String = SunmiServiceConnector.getInstance().service?.serialNumber.orEmpty().takeUnless { it.isBlank() }
            ?: printerService.printerSerialNo.trim()

        val version = printerService.printerVersion.trim()
        val sdkVersion = printerService.serviceVersion.trim()
        // Suspends until the service returns the printed length as a string. String::toInt turns
        // "1200" into 1200, and a non-numeric reply fails the call with a PrintException.
        val printedLength: Int = suspendCancellableCoroutine { cont ->
            printerService.getPrintedLength(SunmiStringResultCallback(cont, String::toInt))
        }

        // The device type comes from Build.MODEL alone; a model matching none of the branches
        // fails the whole getInfo call.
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
            serviceVersion = sdkVersion,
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

    /**
     * Bridges the commit callback to the suspended endDocument. Only onPrintResult resumes it: 0
     * is success, and any other code fails with the code and message in the exception.
     */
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

    /**
     * Always throws. If reading the state yields an exception, that one is thrown with e
     * suppressed inside it; if the state is 1, e itself is rethrown. For example, state 3 gives
     * ErrorState "Printer is not ready (state 3)" carrying e.
     */
    override fun handleError(e: Exception): Nothing {
        log.tag("PrinterSunmi")
        log.error("Exception during printing; trying to get detailed printer error...", e)
        val printerException = readPrinterStatus().exceptionOrNull() ?: throw e
        log.tag("PrinterSunmi")
        log.error("Detailed exception", printerException)
        printerException.addSuppressed(e)
        throw printerException
    }

    /** The printer's state as an exception when it can't print. */
    private fun readPrinterStatus(): Result<Unit> = runCatching {
        // runCatching also captures an exception from updatePrinterState itself, which handleError
        // then throws in place of the original error.
        when (val state = printerService.updatePrinterState()) {
            1 -> Unit
            else -> throw SunmiException.ErrorState("Printer is not ready (state $state)", state)
        }
    }

    /**
     * The driver: one connection to the printer service is shared by all sessions, and a mutex
     * keeps them from using it at the same time.
     */
    companion object Driver : PrintPipeline<Driver, Params, SunmiPrinterInfo, Any>, CoroutineScope {
        // GS V 1: partial cut
        private val CUT = byteArrayOf(0x1D, 0x56, 0x01)

        /**
         * With SupervisorJob, one failed child coroutine does not cancel the driver's scope or its
         * other children.
         */
        private val context = SupervisorJob() + Dispatchers.IO

        override val coroutineContext: CoroutineContext get() = context

        private val mutex = NamedMutex("SunmiMutex")

        /**
         * A single connection object, built once with the driver's coroutine context and handed to
         * every session.
         */
        private val printerSession = SunmiPrinterConnection(context)

        override suspend fun execute(
            context: Context,
            config: Params,
            block: suspend (Printer2<Driver, Params, SunmiPrinterInfo, Any>) -> Any,
        ): Any = runWithPrinter(context) { block(it) }

        suspend fun <T> runWithPrinter(context: Context, block: suspend (SunmiPrinter) -> T): T {
            mutex.lock("Do with printer")
            try {
                // this.context is the driver's coroutine context, and context is the Android
                // Context passed in. Each call builds a new session around the shared connection,
                // and finally unlocks even when the block throws.
                return SunmiPrinterSession(this.context, printerSession).run(context, block)
            } finally {
                mutex.unlock("Do with printer")
            }
        }
    }

    /** The built-in printer needs no settings. */
    object Params : DriverConfig<Driver, Params, SunmiPrinterInfo, Any>
}

