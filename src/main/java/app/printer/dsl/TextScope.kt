package app.printer.dsl

import app.printer.core.TextFormat

@PrintDsl
class TextScope {
    var content: String = ""
    var format: TextFormat? = null
        private set

    /**
     * Each call replaces the format; the last one wins.
     */
    fun format(block: FormatScope.() -> Unit) {
        format = FormatScope().apply(block).build()
    }
}
