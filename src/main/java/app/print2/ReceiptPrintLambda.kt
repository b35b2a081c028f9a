package app.print2

import android.graphics.Bitmap
import app.json.hasKey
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
        if (hasKey(json, "openDrawer")) scope.openDrawer()

        // Optional bitmap at the top of the receipt
        bitmap?.let { scope.addBitmap(BitmapLambda(it, style)) }

        // Receipt body
        (if (json.isNull("content")) null else json.getString("content"))?.let {
            scope.addText(PreformattedTextLambda(it))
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
                    if (!header.isNullOrBlank()) scope.addBlock(QrHeaderLambda(header))
                    if (!content.isNullOrBlank()) scope.addQrCode(QrCodeLambda(content, width, height))
                    if (!footer.isNullOrBlank()) scope.addBlock(QrFooterLambda(footer))
                }
            }
        }

        scope.addBlock(FeedLinesLambda)

        // Cut the paper if the printer supports it; otherwise wait 2000 ms
        if (hasKey(json, "supportsCutting")) scope.cut() else scope.delay(2000)
    }
}
