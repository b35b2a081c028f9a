package app.print2

import receipt.PreBlock

/**
 * Writes the given text unchanged into a preformatted block of the receipt.
 */
class TextContentBlock(private val text: String) : Function1<PreBlock, Unit> {
    override fun invoke(p1: PreBlock) {
        p1.setContent(text)
    }
}
