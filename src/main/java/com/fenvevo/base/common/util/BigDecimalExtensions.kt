/*
 * Converts BigDecimal amounts to and from strings using the default locale's NumberFormat, with a
 * currency's decimal places or an explicit count.
 */
package com.fenvevo.base.common.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

fun BigDecimal.formatAmountDecimal(currencyCode: String): String? {
    // Any exception, from the decimal-place lookup or from formatting, becomes null.
    return runCatching {
        val decimalPlaces = LocalMoneyFormatUtils.getDecimalPlaces(currencyCode)
        formatAmountDecimal(decimalPlaces)
    }.getOrNull()
}

fun String.parseBigDecimal(): BigDecimal? {
    return runCatching {
        val numberFormat = NumberFormat.getInstance() as DecimalFormat
        // Makes parse return BigDecimal, so the cast below holds; a parse failure yields null.
        numberFormat.isParseBigDecimal = true
        numberFormat.parse(this) as BigDecimal
    }.getOrNull()
}

fun BigDecimal.formatAmountDecimal(decimalPlaces: Int): String {
    return NumberFormat.getInstance()
        .also {
            it.isGroupingUsed = false
            // Equal minimum and maximum fix the fraction length: 1234.5 with 2 places gives
            // 1234.50, with grouping turned off.
            it.minimumFractionDigits = decimalPlaces
            it.maximumFractionDigits = decimalPlaces
        }
        .format(this)
}
