/*
 * Sets a text block's content to three newlines after the signature.
 */
package app.print2

import app.printer.dsl.TextScope

object TrailingLinesBlock : Function1<TextScope, Unit> {
    override fun invoke(p1: TextScope) {
        p1.content = "\n\n\n"
    }
}
