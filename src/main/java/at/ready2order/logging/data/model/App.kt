/*
 * Holds the app's identity, build details, uptime and environment, none nullable.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class App(
	val applicationId: String,
	val versionName: String,
	val versionCode: Int,
	val buildType: String,
	val buildFlavor: String,
	val buildHash: String,
	val uptime: Long,
	val environment: String
)
