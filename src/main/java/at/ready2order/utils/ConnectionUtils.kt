/*
 * Builds a device connection string by putting a type-specific prefix in front of an address.
 * ensurePrefix leaves an address that already carries the prefix unchanged.
 */
package at.ready2order.utils

import androidx.annotation.Keep

object ConnectionUtils {
    @Keep
    enum class ConnectionType(val value: String) {
        BLUETOOTH("bluetooth"),
        TCP("tcp"),
        USB("usb"),
        ALL_IN_ONE("aio"),
        NONE("unknown");

        fun value(): String = value

        companion object
    }

    fun ensurePrefix (
        prefix: String,
        value: String
    ): String {
        // The check is case-sensitive. For example, ("TCP:", "TCP:a") gives "TCP:a", while
        // ("TCP:", "tcp:a") gives "TCP:tcp:a".
        return when (value.startsWith(prefix)) {
            true -> value
            false -> "$prefix$value"
        }
    }

    fun buildConnectionString(type: ConnectionType, address: String) = when (type) {
        ConnectionType.BLUETOOTH -> ensurePrefix("BT:", address)
        ConnectionType.TCP -> ensurePrefix("TCP:", address)
        ConnectionType.USB -> ensurePrefix("USB:", address)
        ConnectionType.ALL_IN_ONE -> ensurePrefix("AIO-SN:", address)
        // NONE has no prefix, so error() throws an IllegalStateException.
        ConnectionType.NONE -> error("unreachable")
    }
}
