package app.printer.dsl

import app.printer.core.BitmapOptions

/**
 * Stops nested blocks from calling outer scopes implicitly, e.g. cut() inside text { }.
 */
@DslMarker
annotation class PrintDsl

@PrintDsl
class DocumentScope {
    private val items = mutableListOf<DocumentItem>()

    fun text(block: TextScope.() -> Unit) {
        val scope = TextScope().apply(block)
        items += DocumentItem.Text(scope.content, scope.format)
    }

    fun pre(block: PreScope.() -> Unit) {
        items += DocumentItem.Pre(PreScope().apply(block).content)
    }

    fun qr(block: QrScope.() -> Unit) {
        val scope = QrScope().apply(block)
        // Width and height stay 0 unless the block sets them.
        items += DocumentItem.Qr(scope.content, scope.width, scope.height)
    }

    /** A scope without an image adds nothing. */
    fun bitmap(block: BitmapScope.() -> Unit) {
        val scope = BitmapScope().apply(block)
        // No mode set means ADJUST_CENTER.
        scope.image?.let { items += DocumentItem.Image(it, scope.mode ?: BitmapOptions.ADJUST_CENTER) }
    }

    fun openDrawer() {
        items += DocumentItem.OpenDrawer
    }

    fun cut() {
        items += DocumentItem.Cut
    }

    fun delay(milliseconds: Long) {
        items += DocumentItem.Delay(milliseconds)
    }

    /**
     * toList copies, so items added later do not change a built Document.
     */
    fun build(): Document = Document(items.toList())
}
