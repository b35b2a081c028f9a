package app.graphql.refund

/** GraphQL enum PrinterVendor; [code] is the wire value, UNKNOWN__ stands for values this app does not know. */
enum class PrinterVendor(val code: String) {
    /**
     * code must keep the schema's exact spelling.
     */
    BIXOLON("BIXOLON"),
    EPSON("EPSON"),
    STAR("STAR"),
    SUNMI("SUNMI"),
    UNKNOWN__("UNKNOWN__"),
}
