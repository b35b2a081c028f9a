package app.printing

/**
 * Gives the printing experience that is active now, or null while none is enabled.
 */
fun interface PrinterModels {
    operator fun invoke(): PrintingExperience?
}
