package at.ready2order.printer.bixolon.helpers

/** Results of BluetoothService.connect; unknown results map to [UNKNOWN]. */
enum class BxlConnectionStatus(val code: Int) {
    /**
     * Fallback for any result code not listed below.
     */
    UNKNOWN(-1),
    CONNECTED(0),
    ALREADY_OPENED(1),
    FAILED(1000),
    INVALID_PARAMETER(1004),
    BLUETOOTH_UNAVAILABLE(1021),
    BLUETOOTH_DISABLED(1022),
}
