package app.printer.dsl

@PrintDsl
class QrScope {
    /**
     * Empty content and a 0 by 0 size unless set.
     */
    var content: String = ""
    var width: Int = 0
    var height: Int = 0
}
