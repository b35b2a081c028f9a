package app.print2

import receipt.TextBlock

/**
 * Adds three blank lines after the signature before the cut or pause.
 */
object TrailingLinesBlock : Function1<TextBlock, Unit> {
    override fun invoke(p1: TextBlock) {
        p1.setContent("\n\n\n")
    }
}
