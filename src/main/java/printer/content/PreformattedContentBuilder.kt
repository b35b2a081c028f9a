/*
 * Holds the last text passed to setContent; text stays null until it is called.
 */
package printer.content

internal class PreformattedContentBuilder : PreformattedContentScope {
    var text: String? = null

    override fun setContent(content: String) {
        this.text = content
    }
}
