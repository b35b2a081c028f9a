package com.fenvevo.base.common.util

import androidx.annotation.IntRange

/**
 * Mask the current string by showing up to [showFirst] first characters and up to [showLast] last
 * characters, the remaining chars will be masked with [maskChar].
 */
fun String.mask(
    @IntRange(from = 0) showFirst: Int,
    @IntRange(from = 0) showLast: Int,
    maskChar: Char,
): String {
    // Out-of-range or overlapping counts return the string unmasked instead of throwing.
    return when {
        showFirst < 0 -> this
        showLast < 0 -> this
        showFirst > length -> this
        showLast > length -> this
        showFirst + showLast > length -> this
        else -> {
            val masked = StringBuilder()
            masked.append(this, 0, showFirst)

            val start = showFirst
            // For example "1234567890" with showFirst 2 and showLast 2 gives "12******90".
            val end = length - showLast
            for (i in start until end) {
                masked.append(maskChar)
            }
            masked.append(this, length - showLast, length).toString()
        }
    }
}
