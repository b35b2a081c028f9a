/*
 * Holds the sixteen uppercase hex digits, indexed by their value.
 */
package encoding

object HexUtils {
    @JvmField
    val HEX_CHARS = "0123456789ABCDEF".toCharArray()
}
