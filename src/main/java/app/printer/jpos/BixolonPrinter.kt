/*
 * Maps Printer2 operations to JavaPOS POSPrinter calls on the receipt station for one job. Each
 * output call goes through countDocument into the counter shared with BixolonConnection, which
 * waits until that many outputs have completed. Between beginDocument and endDocument, outputs are
 * gathered into one transaction and counted once. Result, wait and close do nothing here because
 * the connection does the waiting and closing.
 */
package app.printer.jpos

import android.graphics.Bitmap
import android.util.Size
import app.printer.core.BitmapOptions
import app.printer.core.Printer2
import app.printer.core.TextFormat
import app.printer.core.TextSize
import jpos.POSPrinter
import jpos.POSPrinterConst.PTR_S_RECEIPT
import jpos.POSPrinterConst.PTR_TP_NORMAL
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BixolonPrinter(
    private val posPrinter: POSPrinter,
    private val docCounter: AtomicInteger,
) : Printer2<
        BixolonPrinterDriver,
        BixolonDriverConfig,
        Unit,
        Any
        > {
    // Inside a transaction, output is counted once when the transaction ends
    private val transactionOpen = AtomicBoolean(false)
    // Set by printing output; cleared only by reset.
    private val printed = AtomicBoolean(false)

    override suspend fun getResult() = Unit

    override suspend fun waitFor(timeout: Long) = Unit

    override fun close() = Unit

    override fun cutPaper() {
        posPrinter.cutPaper(90)
        countDocument()
        printed.set(true)
    }

    override fun beginDocument() {
        // PTR_TP_TRANSACTION
        if (!transactionOpen.getAndSet(true)) {
            // A second beginDocument before endDocument issues nothing, so only one transaction is
            // open at a time.
            posPrinter.transactionPrint(2, 11)
        }
    }

    override fun reset() {
        printed.set(false)
    }

    override suspend fun printBitmap(
        bitmap: Bitmap,
        options: BitmapOptions,
    ) {
        val width = bitmap.width
        // -2: centered
        posPrinter.printBitmap(40108289, bitmap, width, -2)
        posPrinter.printNormal(PTR_S_RECEIPT, CF.repeat(2))
        countDocument()
        printed.set(true)
        countDocument()
        printed.set(true)
    }

    override suspend fun openCashDrawer() {
        // ESC p 0: a pulse on drawer pin 2
        posPrinter.printNormal(PTR_S_RECEIPT, DRAWER_KICK)
        countDocument()
    }

    // Counts two outputs: the feed and the cut.
    override suspend fun cutPaperWithFeed() {
        posPrinter.printNormal(PTR_S_RECEIPT, CF.repeat(3))
        countDocument()
        printed.set(true)
        posPrinter.cutPaper(90)
        countDocument()
        printed.set(true)
    }

    override fun printLine(text: String) {
        posPrinter.printNormal(PTR_S_RECEIPT, text)
        countDocument()
        // compareAndSet only turns the flag on, and only for non-empty text; once true it stays
        // true.
        printed.compareAndSet(false, text.isNotEmpty())
    }

    // Height is passed before width, matching the JavaPOS printBarCode parameter order.
    override suspend fun printRenderedText(text: String, dimensions: Size) {
        // 202: QR code, -2: centered, -11: no human readable text
        posPrinter.printBarCode(
            PTR_S_RECEIPT,
            text,
            202,
            dimensions.height,
            dimensions.width,
            -2,
            -11,
        )
        countDocument()
        printed.set(true)
    }

    override fun printText(
        text: String,
        format: TextFormat?,
    ) {
        // Each enabled attribute adds its sequence to the prefix and its counterpart to the
        // postfix, in the same order; for example, bold and large give prefix bC then 3C and
        // postfix !bC then 1C around the text, each after COMMAND_PREFIX.
        val prefixBuilder = StringBuilder()
        val postfixBuilder = StringBuilder()
        // A null format prints the text unchanged.
        if (format != null) {
            if (format.bold) {
                prefixBuilder.append(COMMAND_PREFIX)
                    .append("bC")
                postfixBuilder.append(COMMAND_PREFIX)
                    .append("!bC")
            }
            if (format.centered) {
                prefixBuilder.append(COMMAND_PREFIX)
                    .append("cA")
                postfixBuilder.append(COMMAND_PREFIX)
                    .append("lA")
            }
            if (format.underlined) {
                prefixBuilder.append(COMMAND_PREFIX)
                    .append("uC")
                postfixBuilder.append(COMMAND_PREFIX)
                    .append("!uC")
            }
            if (format.size == TextSize.LARGE) {
                prefixBuilder.append(COMMAND_PREFIX)
                    .append("3C")
                postfixBuilder.append(COMMAND_PREFIX)
                    .append("1C")
            }
        }
        val formattedText = prefixBuilder.append(text)
            .append(postfixBuilder)
            .toString()
        // The whole formatted string is a single output and counts once.
        posPrinter.printNormal(PTR_S_RECEIPT, formattedText)
        countDocument()
        printed.compareAndSet(false, text.isNotEmpty())
    }

    override suspend fun endDocument() {
        // PTR_TP_NORMAL
        if (transactionOpen.getAndSet(false)) {
            // A finished transaction counts as one output: beginDocument, three printLine calls,
            // cutPaper and endDocument raise the counter by 1, while the same calls without a
            // transaction raise it by 4.
            docCounter.incrementAndGet()
            posPrinter.transactionPrint(PTR_S_RECEIPT, PTR_TP_NORMAL)
        }
    }

    // Counts one output request unless a transaction is collecting them
    private fun countDocument() {
        if (!transactionOpen.get()) {
            docCounter.incrementAndGet()
        }
    }

    // Rethrowing leaves JposException mapping to BixolonConnection.run.
    override fun handleError(e: Exception): Nothing = throw e

    private companion object {
        private const val CF = "\r\n"
        private val COMMAND_PREFIX: String = BixolonCommands.commandPrefix
        private const val DRAWER_KICK = "\u001bp\u0000\u0019\u00fa"
    }
}
