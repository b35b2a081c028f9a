package app.printer.core

/**
 * The printer makers the spooler has drivers for; stored by name in parcels and selectors.
 */
enum class Manufacturer2 {
    /**
     * Values are stored by name, so renaming a constant breaks stored selectors.
     */
    Star,
    Epson,
    Sunmi,
    Bixolon,
}
