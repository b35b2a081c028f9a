package app.print2

import app.printer.dsl.FormatScope

/**
 * Default text format applied to the text footer below a QR code block.
 */
object FooterFormatLambda :
    (FormatScope) -> Unit {
    /**
     * Reset first so styling from earlier blocks does not carry into the footer.
     */
    override fun invoke(scope: FormatScope) {
        scope.single()
        scope.thin()
    }
}
