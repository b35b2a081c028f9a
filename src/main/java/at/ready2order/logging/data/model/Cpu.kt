package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

/**
 * usage is the load in percent (-1 when not sampled), cores the number of CPU cores.
 */
@JsonClass(generateAdapter = true)
data class Cpu(
    val usage: Int,
    val cores: Int,
)
