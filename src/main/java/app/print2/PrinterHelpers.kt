/*
 * Shared printing helpers: an address pattern, a manufacturer parser and the status JSON builder.
 */
package app.print2

import app.printer.core.Manufacturer2
import app.printer.event.PrintJob
import org.json.JSONObject

/**
 * Case-insensitive: "TCP:host" gives group 1 TCP and group 2 host, while "host" leaves group 1
 * unmatched; an empty string does not match at all.
 */
internal val addressPattern = "^(?:(BT|BLUETOOTH|TCP|USB):)?(.+?)$".toRegex(RegexOption.IGNORE_CASE)

/**
 * Only all-capital or capitalized names match; "star" or null throws IllegalArgumentException.
 */
internal fun parseManufacturer(name: String?): Manufacturer2 =
    when (name) {
        "STAR", "Star" -> Manufacturer2.Star
        "EPSON", "Epson" -> Manufacturer2.Epson
        "SUNMI", "Sunmi" -> Manufacturer2.Sunmi
        "BIXOLON", "Bixolon" -> Manufacturer2.Bixolon
        else -> throw IllegalArgumentException("Unrecognized printer manufacturer: $name")
    }

/**
 * Builds the status JSON for a given [PrintJob] and result [status].
 */
internal fun buildStatusJson(
    printJob: PrintJob,
    status: PrintJobStatus,
    accessCode: String?,
): String = JSONObject().apply {
    put("code", status.messageKey)
    put("vendor", printJob.printer.manufacturer.name.uppercase())
    // The model falls back to the printerModel tag when the printer has none.
    put("model", printJob.printer.model ?: printJob.tags["printerModel"])
    put("address", printJob.tags["printerConnectionAddress"])
    put("id", printJob.id)
    put("type", printJob.tags["type"])
    // With org.json a null value removes the key, so a null access code or a missing tag leaves
    // that field out.
    put("accessCode", accessCode)
}.toString()
