/*
 * Connection settings parsed from JSON; every field is non-null and has no default, so each key
 * must be present.
 */
package at.ready2order.pushservice.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AppConfigFaye(
        val host: String,
        val mount: String,
        val endpoint: String,
        val hostWithWebsocketProtocol: String,
        val port: Int,
        val enabled: Boolean
)
