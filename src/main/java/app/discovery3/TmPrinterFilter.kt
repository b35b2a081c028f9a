/*
 * Decides whether a Bluetooth device counts as an Epson TM printer: it accepts a name that
 * contains a listed model, or a device whose major class is imaging.
 */
package app.discovery3

import android.bluetooth.BluetoothClass

object TmPrinterFilter {
    val tmPrinterModels = arrayOf(
        "TM-m30",
        "TM-m10",
        "TM-P20",
        "TM-P60",
        "TM-P80",
        "TM-T70II",
        "TM-T88V",
    ).asList()

    fun isTmPrinter(name: String, bluetoothClass: BluetoothClass): Boolean {
        // Matching is a case-insensitive substring test, so "tm-m30ii printer" matches "TM-m30".
        if (tmPrinterModels.any{name.contains(it, ignoreCase = true)}) {
            return true
        }

        // Any imaging-class device passes, whatever its name.
        if (bluetoothClass.majorDeviceClass == BluetoothClass.Device.Major.IMAGING){
            return true
        }
        return false
    }
}
