package app.print2

import receipt.TextBlock

/**
 * Adds three blank lines so the printed content clears the cutter.
 */
object FeedLinesBlock : Function1<TextBlock, Unit> {
    override fun invoke(p1: TextBlock) {
        p1.setContent("\n\n\n")
    }
}
