/*
 * Gathers QR content and size from a qrCode block; width and height start at Int.MIN_VALUE, which
 * PrinterContentBuilder treats as not set.
 */
package printer.content

internal class QrCodeBuilder : QrCodeScope {
    @JvmField
    var content: String? = null
    @JvmField
    var width: Int = Int.MIN_VALUE
    @JvmField
    var height: Int = Int.MIN_VALUE

    override fun setContent(content: String) {
        this.content = content
    }

    override fun setHeight(height: Int) {
        this.height = height
    }

    override fun setWidth(width: Int) {
        this.width = width
    }
}
