package app.print2

import app.printer.dsl.TextScope

/**
 * Prints the text footer below a QR code block, if any.
 */
internal class QrFooterLambda(
    private val footer: String,
) : (TextScope) -> Unit {
    override fun invoke(scope: TextScope) {
        scope.content = footer
        // Format is applied after the content is set.
        scope.format(FooterFormatLambda)
    }
}
