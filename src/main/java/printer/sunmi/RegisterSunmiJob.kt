package printer.sunmi

import printer.bixolon.CommandCodeMapper

internal class RegisterSunmiJob(private val printer: SunmiPrinter2) {
    suspend operator fun invoke() {
        val printerInfo = printer.getPrinterInfo()

        // Only an Unspecified device type gives Default; every known type gives Other.
        printer.printerState = when (printerInfo.deviceType) {
            CommandCodeMapper.Code.Unspecified -> PrinterState.Default
            CommandCodeMapper.Code.Sunmi,
            CommandCodeMapper.Code.ESCPos,
            -> PrinterState.Other
        }
    }
}
