package printer.sunmi

import printer.bixolon.CommandCodeMapper

/**
 * Data class, so two infos with equal fields compare equal.
 */
data class SunmiPrinterInfo(
    val deviceType: CommandCodeMapper.Code,
    val serialNumber: String,
    val firmwareVersion: String,
    val serviceVersion: String,
    val printedLength: Int,
)
