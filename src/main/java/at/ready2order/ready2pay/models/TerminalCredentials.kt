/*
 * Holds a terminal username and password; both are required and non-null.
 */
package at.ready2order.ready2pay.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TerminalCredentials(
    val username: String,
    val password: String,
)
