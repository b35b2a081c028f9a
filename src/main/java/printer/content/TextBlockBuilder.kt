/*
 * Holds the text and optional TextFormat for one text block.
 */
package printer.content

import app.printer.core.TextFormat

internal class TextBlockBuilder : TextBlockScope {
    var text: String? = null
    var style: TextFormat? = null

    override fun setContent(content: String) {
        this.text = content
    }

    override fun style(builder: (TextFormatScope) -> Unit) {
        val scope = TextFormatBuilder()
        builder(scope)
        // Only scale and center alignment come from the scope; bold and condensed are always
        // false, and each style call replaces the previous style.
        style = TextFormat(
            scale = scope.scale,
            centerAligned = scope.centerAligned,
            bold = false,
            condensed = false
        )
    }
}
