/*
 * Holds the device serial, firmware, IMSI and IMEI strings, none nullable.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllInOneDevice(
	val serial: String,
	val firmware: String,
	val imsi: String,
	val imei: String
)
