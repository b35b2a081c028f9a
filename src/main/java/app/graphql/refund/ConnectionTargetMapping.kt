package app.graphql.refund

/** GraphQL enum of a printer's connection type; [code] is the wire value, UNKNOWN__ stands for values this app does not know. */
enum class ConnectionTargetMapping(val code: String) {
    /**
     * code is the wire spelling, so it must match the schema exactly, e.g. "Jpos".
     */
    TcpConnection("TcpConnection"),
    BluetoothConnection("BluetoothConnection"),
    UsbConnection("UsbConnection"),
    Jpos("Jpos"),
    AllInOneConnection("AllInOneConnection"),
    NoConnection("NoConnection"),
    UNKNOWN__("UNKNOWN__"),
}
