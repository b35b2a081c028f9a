/*
 * Finds USB devices attached in host mode and reports each one as a printer. listDevices keeps
 * non-null devices that have the vendor ID constant and at least one interface. createPrinter
 * builds a StarPrinter from each device, reading the serial through resolveSerialNumber.
 * doDiscovery polls in a loop until cancellation, skipping any device whose reading raises
 * SecurityException, and then reports completion. findDevice looks up a single device from the
 * same list by identifier.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.StarPrinterInformation
import com.starmicronics.stario10.extension.getStarSerialNumber
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.UsbDeviceInformation
import com.starmicronics.stario10.printerspec.PrinterModelInfo
import com.starmicronics.stario10.printerspec.PrinterModels
import com.starmicronics.stario10.util.CancellationToken2
import com.starmicronics.stario10.util.UsbPermissionRequester
import kotlinx.coroutines.delay

internal class UsbStarDeviceDiscoveryManager(context: Context) :
    BaseStarDeviceDiscoveryManager(context) {
    private fun createPrinter(usbDevice: UsbDevice): StarPrinter {
        val connectionSettings = StarConnectionSettings(InterfaceType.Usb)
        val printerInformation = StarPrinterInformation()
        val usbDeviceInformation = UsbDeviceInformation(usbDevice)
        printerInformation.usbDeviceInformation = usbDeviceInformation
        // Without a serial, the system device name becomes the identifier.
        val usbSerialNumber = resolveSerialNumber(usbDevice, context)
        if (usbSerialNumber != null) {
            connectionSettings.identifier = usbSerialNumber
            printerInformation.connectionIdentifier.usbSerialNumber = usbSerialNumber
        } else {
            connectionSettings.identifier = usbDevice.deviceName
        }
        // A null product name is passed on as an empty string for the model lookup.
        printerInformation.model = PrinterModels.modelForProductName(
            PrinterModelInfo.COMPANION, usbDevice.productName ?: ""
        )
        printerInformation.emulation = PrinterModels.emulationOf(printerInformation.model)
        return StarPrinter(printerInformation, connectionSettings, context)
    }

    override suspend fun doDiscovery(
        callback: StarDeviceDiscoveryManager.Callback, cancellationToken: CancellationToken2
    ) {
        // Every pass reports all matching devices again, and the token is checked only after a
        // complete pass, with a 10 ms pause between passes.
        while (true) {
            listDevices(context)
                .forEach { usbDevice ->
                    try {
                        val printer = createPrinter(usbDevice)
                        callback.onPrinterFound(printer)
                    } catch (ignored: SecurityException) { // Devices that cannot be read without permission are skipped.
                    }
                }
            if (cancellationToken.isCanceled()) {
                break
            } else {
                delay(10L)
            }
        }
        callback.onDiscoveryFinished()
    }

    // Fails when the host offers no USB service.
    override fun cleanup() {
        // The return inside the inline apply block leaves cleanup. Only a null USB service falls
        // through to the log and the throw.
        context.getSystemService(Context.USB_SERVICE)?.apply {
            return
        }
        val exception = StarIO10IllegalHostDeviceStateException(
            "USB unavailable.",
            StarIO10ErrorCode.UsbUnavailable
        )
        Logger.createEntry(this)
            .log { Logger.formatError(exception) }
        throw exception
    }

    companion object {
        fun findDevice(identifier: String, context: Context): UsbDevice? {
            return listDevices(context)
                .firstOrNull { usbDevice ->
                    val usbDeviceName = usbDevice.deviceName
                    // Here the permission request and the serial read are not wrapped in a
                    // try/catch, so a SecurityException propagates to the caller of findDevice.
                    val usbSerialNumber = resolveSerialNumber(usbDevice, context)
                    // If matchesAnyDevice is true, the first listed device is returned whatever
                    // its name or serial.
                    BaseStarDeviceDiscoveryManager.matchesAnyDevice(identifier) || identifier == usbDeviceName || identifier == usbSerialNumber
                }
        }

        private fun listDevices(context: Context): List<UsbDevice> {
            return (context.getSystemService(Context.USB_SERVICE) as UsbManager)
                .deviceList
                .values
                .filter { usbDevice ->
                    usbDevice != null && usbDevice.interfaceCount != 0 && usbDevice.vendorId == STAR_VENDOR_ID
                }
        }

        private fun resolveSerialNumber(usbDevice: UsbDevice, context: Context): String? {
            // The permission request happens only on Android Q and later, and its result is not
            // checked before the serial is read. On earlier versions the serial is read with no
            // request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                UsbPermissionRequester(context).requestDevice(usbDevice)
            }
            return usbDevice.getStarSerialNumber()
        }

        private const val STAR_VENDOR_ID = 0x0519
    }
}
