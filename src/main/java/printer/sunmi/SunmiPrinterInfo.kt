package printer.sunmi

import app.printer.PrinterModelType

/**
 * Data class, so two infos with equal fields compare equal.
 */
data class SunmiPrinterInfo(
    val deviceType: SunmiDeviceType,
    val serialNumber: String,
    val firmwareVersion: String,
    val serviceVersion: String,
    val printedLength: Int,
)

/** The kinds of Sunmi device with a built-in printer; they differ in paper width and cutter. */
enum class SunmiDeviceType : PrinterModelType<SunmiDeviceType> {
    NEO,
    MOBILE,
    SXXX,
}
