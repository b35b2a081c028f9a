package progressbar

/**
 * Colour of the printing progress bar; its name is sent as the "color" extra of
 * SET_PRINTING_PROGRESSBAR_COLOR.
 */
enum class ProgressColor {
    /**
     * The extra carries name(), so renaming an entry changes what is sent.
     */
    BLUE,
    RED,
}
