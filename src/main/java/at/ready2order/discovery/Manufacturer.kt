/*
 * Lists the manufacturers a Device can name; Moshi reads and writes each constant as its @Json
 * name.
 */
package at.ready2order.discovery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Manufacturer {
    @Json(name = "Bixolon")
    BIXOLON,

    @Json(name = "Epson")
    EPSON,

    @Json(name = "Star")
    STAR,

    @Json(name = "Sunmi")
    SUNMI,
}
