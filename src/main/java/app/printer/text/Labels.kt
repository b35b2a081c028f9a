package app.printer.text

/**
 * Alignment tags that receipt content may carry; the printers here do not read them, so they are
 * removed before printing.
 */
object Labels {
    const val PREFIX_A = "[L]"
    const val PREFIX_B = "[R]"
    const val PREFIX_C = "[C]"
}
