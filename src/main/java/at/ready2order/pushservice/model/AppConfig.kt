/*
 * Root of the JSON config tree, wrapping one AppConfigInfo under the key info.
 */
package at.ready2order.pushservice.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AppConfig(
        val info: AppConfigInfo
)
