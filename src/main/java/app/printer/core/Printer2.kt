package app.printer.core

import android.graphics.Bitmap
import android.util.Size

/**
 * One open printer. A document is printed as reset, beginDocument, the items, endDocument.
 */
interface Printer2<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S> {

    /** Forgets what was queued for the previous document. */
    fun reset()

    /**
     * Called after reset and before the first item.
     */
    fun beginDocument()

    /** Sends the queued document and checks the printer's answer. */
    suspend fun endDocument()

    /** Preformatted text, printed as it is. */
    fun printLine(s: String)

    /**
     * format is null when the DSL's text block never set one.
     */
    fun printText(s: String, format: TextFormat?)

    suspend fun printBitmap(bitmap: Bitmap, options: BitmapOptions)

    /** A QR code of the given size. */
    suspend fun printRenderedText(s: String, size: Size)

    suspend fun openCashDrawer()

    fun cutPaper()

    suspend fun cutPaperWithFeed()

    /** Pauses printing, e.g. in place of a cut on printers without a cutter. */
    suspend fun waitFor(timeout: Long)

    /** The printer's information or status. */
    suspend fun getResult(): I

    fun close()

    /**
     * Returns Nothing, so every implementation must throw; code after a call never runs.
     */
    fun handleError(e: Exception): Nothing
}
