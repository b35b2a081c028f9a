package printer.sunmi

internal class RegisterSunmiJob(private val printer: SunmiPrinter) {
    suspend operator fun invoke() {
        val printerInfo = printer.getInfo()

        // Desktop devices print on wide paper; mobile and S-series devices on narrow paper.
        printer.layout = when (printerInfo.deviceType) {
            SunmiDeviceType.NEO -> LayoutSpec.LargeLayoutSpec.LARGE
            SunmiDeviceType.MOBILE,
            SunmiDeviceType.SXXX,
            -> LayoutSpec.SmallLayoutSpec.SMALL
        }
    }
}
