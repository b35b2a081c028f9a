package app.printer.core

enum class TextSize {
    /**
     * Default size in FormatScope.
     */
    NORMAL,
    LARGE,
}
