package app.printer.progress

object PrintingProgressDefaults {
    val INITIAL = PrintProgress(total = 0, done = 0, failed = 0)
}
