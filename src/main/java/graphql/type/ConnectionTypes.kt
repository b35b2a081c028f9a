package graphql.type

/**
 * GraphQL enum of a delegated print job's printer connection; [rawValue] is the name the server
 * sends, and names the app does not know become UNKNOWN__.
 */
enum class ConnectionTypes(val rawValue: String) {
    TcpIp("TcpIp"),
    BLE("BLE"),
    Usb("Usb"),
    NetworkService("NetworkService"),
    BuiltIn("BuiltIn"),
    RFCOMM("RFCOMM"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Searches the seven values. An unknown name yields UNKNOWN__, where valueOf would throw.
         */
        fun safeValueOf(rawValue: String): ConnectionTypes =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
