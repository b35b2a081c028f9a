package app.print2

import org.json.JSONObject
import receipt.Document
import util.isTrue

class CutDocument(
    private val json: JSONObject,
    private val text: String,
) : Function1<Document, Unit> {
    override fun invoke(p1: Document) {
        // Content is printed first, then feed lines, then the cut or pause.
        p1.pre(TextContentBlock(text))
        p1.text(FeedLinesBlock)
        // Printers that cannot cut get a 2000 ms pause instead.
        if (json.isTrue("supportsCutting")) {
            p1.cut()
        } else {
            p1.pause(2_000)
        }
    }
}
