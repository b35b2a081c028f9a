/*
 * Sends print jobs to a Star printer by collecting commands in a StarIO extension command builder
 * and writing them in one go. beginDocument opens a checked block on the port, checks the printer
 * status and creates a fresh builder. The print, cut and drawer methods only append to that
 * builder. endDocument writes every byte to the port and closes the block with a second status
 * check, so calls must follow that order.
 */
package app.printer.star

import android.graphics.Bitmap
import android.util.Size
import app.printer.core.BitmapOptions
import app.printer.core.Printer2
import app.printer.core.TextFormat
import app.printer.core.TextSize
import app.printer.result.ByteUtils
import app.printer.status.throwPortError
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.starioextension.ICommandBuilder
import com.starmicronics.starioextension.StarIoExt
import java.util.concurrent.atomic.AtomicBoolean

class StarPrinterDriver(
    private val port: StarIOPort,
    model: StarPrinterModel?,
    emulation: StarPrinterEmulation,
) : Printer2<StarPrinterExecutor, PrinterRequest, ByteUtils, Any> {

    /**
     * Converts the StarIO10 emulation into the StarIoExt value that createCommandBuilder needs:
     * StarDot maps to StarDotImpact and Unknown maps to None.
     */
    private val emulation = when (emulation) {
        StarPrinterEmulation.StarLine -> StarIoExt.Emulation.StarLine
        StarPrinterEmulation.StarDot -> StarIoExt.Emulation.StarDotImpact
        StarPrinterEmulation.StarGraphic -> StarIoExt.Emulation.StarGraphic
        StarPrinterEmulation.StarPRNT -> StarIoExt.Emulation.StarPRNT
        StarPrinterEmulation.EscPos -> StarIoExt.Emulation.EscPos
        StarPrinterEmulation.EscPosMobile -> StarIoExt.Emulation.EscPosMobile
        StarPrinterEmulation.Unknown -> StarIoExt.Emulation.None
    }

    /**
     * Portable ESC/POS printers get the raster renderer; all others the centered one. The lambda
     * defers reading commandBuilder until a print call.
     */
    private val renderer = when {
        emulation == StarPrinterEmulation.EscPosMobile ->
            StarPrinterCommands.RasterPrinter { commandBuilder }

        else ->
            StarPrinterCommands.CenteredPrinter { commandBuilder }
    }

    /**
     * Replaced on each beginDocument, so an earlier document's commands are never resent. Any
     * append before the first beginDocument throws, because the property is not yet initialized.
     */
    private lateinit var commandBuilder: ICommandBuilder

    /**
     * Records whether anything printable was appended since the last reset. Printing calls only
     * ever set it to true, and reset is the only place that clears it.
     */
    private val hasContent = AtomicBoolean(false)

    override suspend fun waitFor(timeout: Long) {
        // no-op
    }

    override suspend fun getResult(): ByteUtils {
        // Nothing is read back from the printer, so the result is always empty.
        return ByteUtils.EMPTY
    }

    override fun close() {
        // no-op
    }

    override fun cutPaper() {
        commandBuilder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCut)
        hasContent.set(true)
    }

    override fun handleError(e: Exception): Nothing {
        throw e
    }

    override fun beginDocument() {
        try {
            // The status is checked before any command is built, so a printer in an aborting state
            // fails the job before data is sent.
            val status = port.beginCheckedBlock()
            checkStatus(status)
        } catch (e: StarIOPortException) {
            throwPortError(e, port)
        }

        // The code page chosen here matches encodeCp1252, which printLine and printText use for
        // their bytes.
        commandBuilder = StarIoExt.createCommandBuilder(emulation)
        commandBuilder.beginDocument()
        commandBuilder.appendCodePage(ICommandBuilder.CodePageType.CP1252)
        commandBuilder.appendCharacterSpace(0)

    }

    override fun reset() {
        hasContent.set(false)
    }

    override suspend fun printBitmap(bitmap: Bitmap, options: BitmapOptions) {
        // Uses the raster or centered renderer picked at construction, then adds one line feed.
        renderer.printBitmap(bitmap)
        hasContent.set(true)
        commandBuilder.appendLineFeed(1)
        hasContent.set(true)
    }

    override suspend fun cutPaperWithFeed() {
        commandBuilder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed)
        hasContent.set(true)
    }

    override fun printLine(s: String) {
        commandBuilder.appendLineFeed(s.encodeCp1252())
        // compareAndSet only turns false into true. An empty line leaves the flag alone, and
        // printing "" then "A" ends with true.
        hasContent.compareAndSet(false, s.isNotEmpty())
    }

    override suspend fun printRenderedText(s: String, size: Size) {
        // The text and size go to the renderer's printQrCode.
        renderer.printQrCode(s, size)
        hasContent.set(true)
        commandBuilder.appendLineFeed(1)
        hasContent.set(true)
    }

    override suspend fun openCashDrawer() {
        // Only appended to the builder, so the drawer opens when endDocument writes. It does not
        // mark content.
        commandBuilder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1)
    }

    override fun printText(s: String, format: TextFormat?) {
        val f = format ?: TextFormat()
        if (f.centered)
            commandBuilder.appendAlignment(ICommandBuilder.AlignmentPosition.Center)
        if (f.size == TextSize.LARGE) {
            commandBuilder.appendFontStyle(ICommandBuilder.FontStyleType.A)
            commandBuilder.appendEmphasis(true)
        }
        commandBuilder.append(s.encodeCp1252())

        // Alignment and emphasis are reset after the text, so the next call starts left aligned
        // and not emphasized.
        if (f.centered) {
            commandBuilder.appendAlignment(ICommandBuilder.AlignmentPosition.Left)
        }
        if (f.size == TextSize.LARGE) {
            commandBuilder.appendFontStyle(ICommandBuilder.FontStyleType.A)
            commandBuilder.appendEmphasis(false)
        }

        hasContent.compareAndSet(false, s.isNotEmpty())
    }

    override suspend fun endDocument() {
        commandBuilder.endDocument()
        val command = commandBuilder.commands
        // The whole document goes out in one write. The checked block then reads the status again,
        // and checkStatus throws on an aborting state.
        port.writePort(command, 0, command.size)

        try {
            val status = port.endCheckedBlock()
            checkStatus(status)
        } catch (e: StarIOPortException) {
            throwPortError(e, port)
        }
    }
}
