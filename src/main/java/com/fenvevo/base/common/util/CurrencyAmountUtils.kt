package com.fenvevo.base.common.util

import kotlin.math.roundToLong

fun Long.convertCentsToDoubleAmount(): Double {
    return this / 100.0
}

/**
 * Math.round gives half-up rounding, e.g. 12.345 becomes 1234.5 and then 1235; NaN is rejected
 * instead of silently becoming 0.
 */
fun Double.convertToCents(): Long {
    val amount = this * 100
    return if (amount.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    } else {
        Math.round(amount)
    }
}

/**
 * Format a double value to have two digits after the comma.
 */
fun Double.formatToTwoDecimals(): Double {
    // Rounds rather than truncates, e.g. 2.675 may give 2.67 because of binary representation.
    return (this * 100).roundToLong() / 100.0
}
