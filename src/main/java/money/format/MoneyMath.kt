package money.format

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

/**
 * Math related to currencies / money
 */
object MoneyMath {
    /**
     * Money rounding mode
     */
    @JvmField
    val roundingMode = RoundingMode.HALF_UP

    /**
     * formatter used
     */
    @JvmField
    val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.US).apply {
        // US locale with two fixed decimals and comma grouping, so 1234.5 formats as "1,234.50".
        maximumFractionDigits = 2
        minimumFractionDigits = 2
        isGroupingUsed = true
    }

    /**
     * operation: a/b
     * @param a dividend But if `a` is null, it will be replaced with 0
     * @param b divisor
     * @return result of division, rounded to two places
     */
    @JvmStatic
    fun divide2(a: BigDecimal?, b: BigDecimal): BigDecimal {
        // Example: divide2(1, 3) gives 0.3333333333, then 0.33. A zero divisor throws
        // ArithmeticException.
        val i = a ?: BigDecimal.ZERO // Handle possibly null a
        // now we have two BigDecimal values... which we can divide safely by setting arbitrary scale. Rounding happens
        // below when setting it back to two digits
        return i.setScale(10, roundingMode).divide(b.setScale(10, roundingMode), roundingMode).setScale(2, roundingMode)
    }

    /**
     * Parse arbitrary String to big decimal value
     * @param string [String] which contains a decimal value.
     * @return [BigDecimal], or null if the string is blank
     * @throws IllegalArgumentException if input can't be parsed
     */
    @JvmStatic
    fun parseDecimal(string: String): BigDecimal? {
        // Trimming strips control characters too, so whitespace-only input yields null.
        val str = string.trim { it <= ' ' }.let { if (it.isEmpty()) null else it }
        return try {
            str?.let {
                // NumberFormat.parse reads only a leading number, so "12abc" parses as 12.
                BigDecimal(numberFormat.parse(str)?.toString() ?: "")
            }
        } catch (e: ParseException) {
            // Keeps the caller's untrimmed string in the message.
            throw IllegalArgumentException("$string is not a valid decimal value", e)
        }
    }
}
