/*
 * Prints the text, then three line feeds, then cuts the paper when the JSON flag supportsCutting
 * is true, or otherwise calls delay(2_000).
 */
package app.print2

import org.json.JSONObject
import app.printer.dsl.DocumentScope
import app.json.isTrue

class CutDocument(
    private val json: JSONObject,
    private val text: String,
) : Function1<DocumentScope, Unit> {
    override fun invoke(p1: DocumentScope) {
        p1.pre(TextContentBlock(text))
        p1.text(FeedLinesBlock)
        if (json.isTrue("supportsCutting")) {
            p1.cut()
        } else {
            p1.delay(2_000)
        }
    }
}
