/*
 * Registers the Sunmi selector, and as setup runs RegisterSunmiJob on the given printer.
 */
package printer.sunmi

import registry.PrinterRegistration

internal object RegisterSunmiInit : (PrinterRegistration) -> Unit {
    override fun invoke(register: PrinterRegistration) {
        register.selector(SunmiSelector)
        register.setup { RegisterSunmiJob(it)() }
    }
}
