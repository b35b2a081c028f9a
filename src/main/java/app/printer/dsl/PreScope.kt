package app.printer.dsl

@PrintDsl
class PreScope {
    /**
     * Stays empty unless the block sets it.
     */
    var content: String = ""
}
