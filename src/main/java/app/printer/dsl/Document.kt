package app.printer.dsl

import android.graphics.Bitmap
import app.printer.core.BitmapOptions
import app.printer.core.TextFormat
import java.io.Serializable

/**
 * One printed document: the items in print order.
 */
class Document(val items: List<DocumentItem>) : Serializable

/**
 * Every item type must stay Serializable, because a Document is serialized with its items.
 */
sealed class DocumentItem : Serializable {
    data class Text(val content: String, val format: TextFormat?) : DocumentItem()
    data class Pre(val content: String) : DocumentItem()
    data class Qr(val content: String, val width: Int, val height: Int) : DocumentItem()
    /**
     * Transient, so the bitmap is null after deserialization; only the options survive.
     */
    class Image(@Transient val bitmap: Bitmap?, val options: BitmapOptions) : DocumentItem()
    object OpenDrawer : DocumentItem()
    object Cut : DocumentItem()
    /**
     * A pause in milliseconds, passed on as given.
     */
    data class Delay(val milliseconds: Long) : DocumentItem()
}

/**
 * Builds a [Document] with the print DSL.
 */
fun document(block: DocumentScope.() -> Unit): Document = DocumentScope().apply(block).build()
