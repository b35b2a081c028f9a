package app.print2

import receipt.PreBlock

/**
 * Puts the text above the signature image into a preformatted block.
 */
class SignatureTextBlock(private val text: String) : Function1<PreBlock, Unit> {
    override fun invoke(p1: PreBlock) {
        p1.setContent(text)
    }
}
