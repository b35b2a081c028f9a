/*
 * Records printable items in call order. Each block-based method creates a fresh builder scope,
 * runs the caller's block on it, checks the required values and appends one PrintContent. cut,
 * newLine, blank and feed append an item directly. A missing or invalid required value throws
 * IllegalArgumentException, and nothing is added for that call.
 */
package printer.content

import app.printer.event.PrintContent

class PrinterContentBuilder : PrinterContentScope {
    /**
     * Public and only ever appended to, so the caller reads the finished list from here after
     * running its content calls.
     */
    val items = ArrayList<PrintContent>()

    override fun qrCode(block: (QrCodeScope) -> Unit) {
        val scope = QrCodeBuilder()
        block(scope)
        val content = scope.content ?: throw IllegalArgumentException("QR code content not specified")
        // Int.MIN_VALUE is QrCodeBuilder's default meaning "not set" and passes; any other value
        // below 1, such as 0 or -5, is rejected. Height follows the same rule.
        if (scope.width < 1 && scope.width != Int.MIN_VALUE) throw IllegalArgumentException("Invalid width for QR code: ${scope.width}")
        if (scope.height < 1 && scope.height != Int.MIN_VALUE) throw IllegalArgumentException("Invalid height for QR code: ${scope.height}")
        items.add(
            PrintContent.QrCodeItem(
                content = content,
                width = scope.width,
                height = scope.height
            )
        )
    }

    override fun preformatted(block: (PreformattedContentScope) -> Unit) {
        val scope = PreformattedContentBuilder()
        block(scope)
        val content = scope.text ?: throw IllegalArgumentException("Preformatted content not specified")
        items.add(
            PrintContent.PreformattedItem(
                content = content
            )
        )
    }

    override fun bitmap(block: (BitmapContentScope) -> Unit) {
        val scope = BitmapContentBuilder()
        block(scope)
        // Only the bitmap is required; options may stay null.
        val bitmap = scope.bitmap ?: throw IllegalArgumentException("Bitmap content not specified")
        items.add(
            PrintContent.BitmapItem(
                bitmap = bitmap,
                options = scope.options
            )
        )
    }

    override fun textBlock(builder: (TextBlockScope) -> Unit) {
        val scope = TextBlockBuilder()
        builder(scope)
        val text = scope.text ?: throw IllegalArgumentException("Text block content not specified")
        items.add(
            PrintContent.TextBlockItem(
                text = text,
                style = scope.style
            )
        )
    }

    override fun cut() {
        items.add(PrintContent.CutItem)
    }

    override fun newLine() {
        items.add(PrintContent.NewLineItem)
    }

    override fun blank() {
        items.add(PrintContent.BlankItem)
    }

    override fun feed(units: Long) {
        items.add(PrintContent.FeedItem(length = units))
    }
}
