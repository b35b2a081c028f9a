package app.display

/**
 * queueId and address may be null.
 */
internal data class DisplayConfig(
    val vendor: PrinterVendorId,
    val queueId: String?,
    val address: String?
)
