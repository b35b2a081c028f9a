package app.printer.dsl

import app.printer.core.TextFormat
import app.printer.core.TextSize

@PrintDsl
class FormatScope {
    private var size = TextSize.NORMAL
    private var bold = false

    /** Single (normal) height. */
    fun single() {
        size = TextSize.NORMAL
    }

    /** Not bold. */
    fun thin() {
        bold = false
    }

    /**
     * Only setters back to the defaults exist, so this always gives NORMAL and not bold.
     */
    fun build(): TextFormat = TextFormat(size = size, bold = bold)
}
