package com.starmicronics.stario10.util

/**
 * Hexadecimal string formatter.
 */
internal class HexFormatter {
    companion object {
        /**
         * Converts a byte array into a hexadecimal string that represents the data in the byte array.
         * @param bytes The byte array of binary data to convert.
         * @return A hexadecimal string representation of the given byte data.
         */
        fun toHexString(bytes: ByteArray): String {
            val builder = StringBuilder()
            bytes.forEach {
                // Each byte becomes exactly two uppercase digits, so 0x0A gives "0A" and -1 gives
                // "FF"; an empty array gives "".
                builder.append(String.format("%02X", it))
            }

            return builder.toString()
        }
    }
}
