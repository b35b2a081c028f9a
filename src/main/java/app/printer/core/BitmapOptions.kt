package app.printer.core

/**
 * How a bitmap is rendered: centred as it is, or reduced to black and white first.
 */
enum class BitmapOptions {
    /**
     * DocumentScope.bitmap uses this when no mode is set.
     */
    ADJUST_CENTER,
    Mono,
}
