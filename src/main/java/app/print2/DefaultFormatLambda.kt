package app.print2

import app.printer.dsl.FormatScope

/**
 * Default text format applied to the text header above a QR code block.
 */
object DefaultFormatLambda :
    (FormatScope) -> Unit {
    /**
     * Reset first so styling from earlier blocks does not carry into the header.
     */
    override fun invoke(scope: FormatScope) {
        scope.single()
        scope.thin()
    }
}
