package com.fenvevo.base.common.util

import java.util.Currency

/**
 * Money formatting facts for a currency code.
 */
object LocalMoneyFormatUtils {
    /**
     * The currency's number of minor-unit digits (2 for EUR, 0 for JPY); an unknown code throws.
     */
    @JvmStatic
    fun getDecimalPlaces(currencyCode: String): Int = Currency.getInstance(currencyCode).defaultFractionDigits
}
