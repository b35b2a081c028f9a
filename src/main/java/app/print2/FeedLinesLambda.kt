package app.print2

import app.printer.dsl.TextScope

/**
 * Feeds a few blank lines before the cut/end of the receipt.
 */
internal object FeedLinesLambda : (TextScope) -> Unit {
    override fun invoke(scope: TextScope) {
        // Three newlines give room before the cut or end.
        scope.content = "\n\n\n"
    }
}
