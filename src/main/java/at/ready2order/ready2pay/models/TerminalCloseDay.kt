/*
 * Holds end-of-day totals and receipt text; every property has a default, so any subset of them
 * can be deserialized.
 */
package at.ready2order.ready2pay.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TerminalCloseDay(
    val endOfDayReceipt: String = "",
    val traceNumber: String? = null,
    val singleAmounts: String? = null,
    val totalAmount: Long = 0L,
    val currencyCode: Int = 0,
)
