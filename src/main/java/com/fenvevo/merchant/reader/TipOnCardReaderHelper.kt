/*
 * Converts the current order's gross amount into integer minor units for on-reader tip choices,
 * and stores a chosen tip back on the order. Every conversion shifts by the decimal places of the
 * server currency, so the ints handed out and the int taken back use the same unit.
 */
package com.fenvevo.merchant.reader

import com.fenvevo.base.common.util.LocalMoneyFormatUtils
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.util.StringUtils
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TipOnCardReaderHelper @Inject constructor(
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val identityModel: IdentityModel
) {

    var showTipOnDevice = false

    /**
     * Multiplies the gross amount by the fraction, moves it into minor units and truncates. For
     * example, 12.34 × 0.15 = 1.8510, moving the point two places gives 185.10, and toInt gives
     * 185.
     */
    private fun getRateForPercentage(percentage: String): Int {
        return OrderModel.Instance().grossAmount
            .multiply(BigDecimal(percentage))
            .movePointRight(getDecimalPlaces())
            .toInt()
    }

    /**
     * The order is fixed: 10, 15, then 20 percent.
     */
    fun getCalculatedRates(): IntArray {
        return intArrayOf(
            getRateForPercentage(TEN_PERCENT_STRING),
            getRateForPercentage(FIFTEEN_PERCENT_STRING),
            getRateForPercentage(TWENTY_PERCENT_STRING)
        )
    }

    fun getTotalAmount(): Int {
        return OrderModel.Instance().grossAmount
            .movePointRight(getDecimalPlaces())
            .toInt()
    }

    /**
     * The checks run in turn, and true needs a SOLO reader type, an accepted version and exactly
     * two decimal places.
     */
    fun isTipOnDeviceAvailable(): Boolean {
        // if the saved Reader is not SOLO, then false
        if (readerPreferencesManager.savedReaderType !== Reader.Type.SOLO) {
            return false
        }

        // if reader version is not supported, then false
        if (StringUtils.isLessThanSoftwareVersion(
                SUPPORTED_FROM_SOLO_VERSION,
                readerPreferencesManager.savedReaderMainSoftwareVersion
            )
        ) {
            return false
        }

        // if the currency does not use two decimal places, then false
        return !(getDecimalPlaces() != 2)
    }

    /**
     * Reverses the minor-unit conversion, so 185 with two decimal places is stored as 1.85.
     */
    fun setTipAmount(tipAmount: Int) {
        OrderModel.Instance().setTipAmount(BigDecimal(tipAmount).movePointLeft(getDecimalPlaces()))
    }

    private fun getDecimalPlaces(): Int {
        return LocalMoneyFormatUtils.getDecimalPlaces(identityModel.serverCurrencyCode)
    }

    /**
     * compareTo ignores scale, so 10.00 counts as equal and gives false, while 9.99 gives true.
     */
    fun shouldDoSmartTipping(): Boolean {
        return OrderModel.Instance().grossAmount.compareTo(BigDecimal(SMART_TIPPING_THRESHOLD)) < 0
    }

    companion object {
        private const val TEN_PERCENT_STRING = "0.10"
        private const val FIFTEEN_PERCENT_STRING = "0.15"
        private const val TWENTY_PERCENT_STRING = "0.20"

        private const val SMART_TIPPING_THRESHOLD = 10

        const val SUPPORTED_FROM_SOLO_VERSION = "3.3.12.1"
    }
}
