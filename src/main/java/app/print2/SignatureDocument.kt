/*
 * Prints the signature text, then the JSON's signature as a bitmap when it is not blank, then
 * three trailing newlines. Finally it cuts the paper if the options flag supportsCutting is true,
 * or otherwise calls delay(2_000).
 */
package app.print2

import org.json.JSONObject
import app.printer.core.BitmapOptions
import app.printer.dsl.DocumentScope
import timber.log.Timber
import app.json.isTrue

class SignatureDocument(
    private val json: JSONObject,
    private val options: JSONObject,
    private val signatureText: String,
    private val sink: BitmapOptions,
) : Function1<DocumentScope, Unit> {
    override fun invoke(p1: DocumentScope) {
        p1.pre(SignatureTextBlock(signatureText))

        // isNull is also true when the key is absent, so a missing signature is skipped instead of
        // making getString throw.
        val signature: String? = if (json.isNull("signature")) null else json.getString("signature")

        if (!signature.isNullOrBlank()) {
            Timber.tag("PrintJobTranslation")
            Timber.i("Printing signature (length = ${signature.length})")

            p1.bitmap(SignatureBitmapRenderer(signature, sink))
        }

        p1.text(TrailingLinesBlock)

        if (options.isTrue("supportsCutting")) {
            p1.cut()
        } else {
            p1.delay(2_000)
        }
    }
}
