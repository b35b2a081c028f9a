package app.print2

import android.graphics.Bitmap
import app.printer.core.BitmapOptions
import app.printer.dsl.DocumentScope
import org.json.JSONObject

/**
 * Builds the full receipt document from JSON print instructions.
 */
internal class ReceiptPrintLambda(
    private val json: JSONObject,
    private val bitmap: Bitmap?,
    private val style: BitmapOptions,
) : (DocumentScope) -> Unit {
    override fun invoke(scope: DocumentScope) {
        // Only the key's presence counts, not its value.
        if (json.has("openDrawer")) scope.openDrawer()

        // Optional bitmap at the top of the receipt
        bitmap?.let { scope.bitmap(BitmapLambda(it, style)) }

        // Receipt body
        (if (json.isNull("content")) null else json.getString("content"))?.let {
            scope.pre(PreformattedTextLambda(it))
        }

        // Optional QR code section
        (if (json.isNull("qr")) null else json.getString("qr"))?.let { qrJson ->
            JSONObject(qrJson).apply {
                // Every field below is required once enabled is 1; a missing one throws
                // JSONException.
                if (getInt("enabled") == 1) {
                    val header = getString("header")
                    val content = getString("content")
                    val width = getInt("width")
                    val height = getInt("height")
                    val footer = getString("footer")

                    // Each part is skipped when blank, so a QR code can print without header or
                    // footer.
                    if (!header.isNullOrBlank()) scope.text(QrHeaderLambda(header))
                    if (!content.isNullOrBlank()) scope.qr(QrCodeLambda(content, width, height))
                    if (!footer.isNullOrBlank()) scope.text(QrFooterLambda(footer))
                }
            }
        }

        scope.text(FeedLinesLambda)

        // Cut the paper if the printer supports it; otherwise wait 2000 ms
        if (json.has("supportsCutting")) scope.cut() else scope.delay(2000)
    }
}
