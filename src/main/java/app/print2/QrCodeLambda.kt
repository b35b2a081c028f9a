package app.print2

import app.printer.dsl.QrScope

/**
 * Prints a QR code with the supplied content and dimensions.
 */
internal class QrCodeLambda(
    private val content: String,
    private val width: Int,
    private val height: Int,
) : (QrScope) -> Unit {
    /**
     * Width and height are passed through unchecked.
     */
    override fun invoke(scope: QrScope) {
        scope.content = content
        scope.width = width
        scope.height = height
    }
}
