/*
 * Normalizes strings: MAC addresses to a separator-free uppercase form, and every newline style to
 * a chosen replacement.
 */
package com.starmicronics.stario10.util

import java.util.Locale

internal class StringUtils2 {
    companion object {
        fun normalizeMacAddress(macAddress: String?): String {
            if (macAddress == null) {
                return ""
            }

            // No point formatting invalid addresses.
            if (MacAddressValidator.isValid(macAddress)) {
                // Locale.ROOT keeps uppercasing independent of the device locale; null gives an
                // empty string, and input the validator rejects is returned as is.
                return macAddress
                    .replace(":", "")
                    .replace("-", "")
                    .uppercase(Locale.ROOT)
            }

            return macAddress
        }

        fun normalizeNewlines(input: String, newValue: String): String {
            var result = input
            // "\r\n" goes first so that it is replaced as one line break.
            val newlines = arrayOf("\r\n", "\n", "\r")

            // One regex pass, so "a\r\nb\rc" with "<br>" gives "a<br>b<br>c"; the lambda inserts
            // newValue literally, so $ and backslashes in it are not read as group references.
            result = result.replace(Regex(newlines.joinToString("|") { Regex.escape(it) })) { newValue }

            return result
        }
    }
}
