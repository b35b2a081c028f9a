package app.print2

import app.printer.dsl.TextScope

/**
 * Prints the text header above a QR code block, if any.
 */
internal class QrHeaderLambda(
    private val header: String,
) : (TextScope) -> Unit {
    override fun invoke(scope: TextScope) {
        scope.content = header
        // Format is applied after the content is set.
        scope.format(DefaultFormatLambda)
    }
}
