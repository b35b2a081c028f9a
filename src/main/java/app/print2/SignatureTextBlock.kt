/*
 * Sets a PreScope block's content to the text given at construction.
 */
package app.print2

import app.printer.dsl.PreScope

class SignatureTextBlock(private val text: String) : Function1<PreScope, Unit> {
    override fun invoke(p1: PreScope) {
        p1.content = text
    }
}
