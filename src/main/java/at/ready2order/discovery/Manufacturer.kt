package at.ready2order.discovery

import p7.Json
import p7.JsonClass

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
