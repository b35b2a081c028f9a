/*
 * Immutable value pairing a Manufacturer2 vendor with an optional queue ID and address, both
 * nullable.
 */
package app.display

import app.printer.core.Manufacturer2

internal data class DisplayConfig(
    val vendor: Manufacturer2,
    val queueId: String?,
    val address: String?
)
