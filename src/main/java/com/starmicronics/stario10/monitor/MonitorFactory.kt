/*
 * Builds the monitor for each kind of device and returns null whenever the delegate passed in is
 * null.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.DisplayDelegate
import com.starmicronics.stario10.DrawerDelegate
import com.starmicronics.stario10.InputDeviceDelegate
import com.starmicronics.stario10.PrinterDelegate
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerspec.isSupportDisplay
import com.starmicronics.stario10.printerspec.isSupportInputDevice

internal class MonitorFactory {
    companion object {
        /**
         * Display and input-device monitors also need the model to pass its support check. Drawer
         * and printer monitors depend only on the delegate, so the model argument has no effect on
         * them.
         */
        fun createDisplayMonitor(delegate: DisplayDelegate?, model: StarPrinterModel): MonitorTarget? {
            return if (delegate != null && model.isSupportDisplay()) {
                DisplayMonitor(delegate)
            } else {
                null
            }
        }

        fun createDrawerMonitor(delegate: DrawerDelegate?, model: StarPrinterModel): MonitorTarget? {
            return if (delegate != null) {
                DrawerMonitor(delegate)
            } else {
                null
            }
        }

        fun createInputDeviceMonitor(delegate: InputDeviceDelegate?, model: StarPrinterModel): MonitorTarget? {
            return if (delegate != null && model.isSupportInputDevice()) {
                InputDeviceMonitor(delegate)
            } else {
                null
            }
        }

        /**
         * The printer delegate gets a PrinterStatusMonitor, which asks for status on every cycle.
         */
        fun createPrinterMonitor(delegate: PrinterDelegate?, model: StarPrinterModel): MonitorTarget? {
            return if (delegate != null) {
                PrinterStatusMonitor(delegate)
            } else {
                null
            }
        }
    }
}
