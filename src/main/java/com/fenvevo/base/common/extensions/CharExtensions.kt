package com.fenvevo.base.common.extensions

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Checks if this character is used as a decimal separator.
 *
 * @param locale the locale for which to check the decimal separator. Defaults to
 * [Locale.getDefault()]
 */
fun Char.isDecimalSeparator(locale: Locale = Locale.getDefault()): Boolean =
    DecimalFormatSymbols(locale).run {
        // Both separators are checked because some locales use a different one for money than for
        // plain numbers.
        arrayOf(decimalSeparator, monetaryDecimalSeparator).contains(this@isDecimalSeparator)
    }
