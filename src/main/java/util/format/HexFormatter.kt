package util.format

// Renders a byte as hex text with a "0x" prefix.
object HexFormatter : (kotlin.Any?) -> kotlin.String {
    /**
     * Any numeric input is narrowed to a byte first, so higher bits are dropped.
     */
    override fun invoke(b: kotlin.Any?): kotlin.String =
        "0x" + ((b as kotlin.Number).toByte().toInt() and 0xFF).toString(16).padStart(2, '0')
}
