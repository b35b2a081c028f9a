/*
 * Turns a raw string into the body of a pre-formatted block by trimming outer whitespace and
 * deleting the three label markers before handing the text to the scope.
 */
package app.print2

import app.printer.dsl.PreScope
import app.printer.text.Labels

/**
 * Prints pre-formatted text, with any [Labels] markers removed.
 */
internal class PreformattedTextLambda(
    private val content: String,
) : (PreScope) -> Unit {
    override fun invoke(scope: PreScope) {
        val trimmed = content.trim()
        val labeled =
            trimmed.contains(Labels.PREFIX_C) ||
                    trimmed.contains(Labels.PREFIX_A) ||
                    trimmed.contains(Labels.PREFIX_B)
        // Strip any recognized markers from the content
        val text =
            if (labeled) {
                // Every occurrence of each marker is removed, not only a leading one, and the
                // result is not trimmed again, so whitespace next to a removed marker stays.
                trimmed
                    .trim()
                    .replace(Labels.PREFIX_C, "")
                    .replace(Labels.PREFIX_A, "")
                    .replace(Labels.PREFIX_B, "")
            } else {
                trimmed
            }
        scope.content = text
    }
}
