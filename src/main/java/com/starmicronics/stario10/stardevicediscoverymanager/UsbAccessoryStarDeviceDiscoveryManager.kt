/*
 * Finds USB accessories attached to the Android host and reports each one as a printer.
 * doDiscovery polls listAccessories in a loop, passes every accessory through createPrinter and
 * hands the result to the callback until the cancellation token is set, then reports completion.
 * listAccessories keeps only accessories whose manufacturer string equals one of two names and for
 * which the permission request returns true. findAccessory looks up a single accessory by
 * identifier from that same filtered list. A serial number is used only when the accessory's
 * serial string starts with a fixed prefix, and that prefix is stripped first.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.StarPrinterInformation
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.UsbAccessoryInformation
import com.starmicronics.stario10.printerspec.PrinterModelInfo
import com.starmicronics.stario10.printerspec.PrinterModels
import com.starmicronics.stario10.util.CancellationToken2
import com.starmicronics.stario10.util.UsbPermissionRequester
import kotlinx.coroutines.delay

internal class UsbAccessoryStarDeviceDiscoveryManager(context: Context) :
    BaseStarDeviceDiscoveryManager(context) {
    private fun createPrinter(usbAccessory: UsbAccessory): StarPrinter {
        val connectionSettings = StarConnectionSettings(InterfaceType.Usb)
        val printerInformation = StarPrinterInformation()
        val usbAccessoryInformation = UsbAccessoryInformation(usbAccessory)
        printerInformation.usbAccessoryInformation = usbAccessoryInformation
        // When the serial has no usable prefix, the accessory model string becomes the identifier
        // instead, so two such accessories of the same model get the same identifier.
        val usbSerialNumber = extractUsbSerial(usbAccessory)
        if (usbSerialNumber != null) {
            connectionSettings.identifier = usbSerialNumber
            printerInformation.connectionIdentifier.usbSerialNumber = usbSerialNumber
        } else {
            connectionSettings.identifier = usbAccessory.model
        }
        // The printer model is looked up by the accessory's model string, and the emulation is
        // then derived from that model.
        printerInformation.model = PrinterModels.modelForAccessoryName(
            PrinterModelInfo.COMPANION, usbAccessory.model
        )
        printerInformation.emulation = PrinterModels.emulationOf(printerInformation.model)
        return StarPrinter(printerInformation, connectionSettings, context)
    }

    override suspend fun doDiscovery(
        callback: StarDeviceDiscoveryManager.Callback, cancellationToken: CancellationToken2
    ) {
        // Each pass reports every accessory again, so the callback gets the same accessory once
        // per pass. Cancellation is checked only after a full pass, which means at least one pass
        // always runs.
        while (true) {
            listAccessories(context)
                .forEach { accessory ->
                    callback.onPrinterFound(createPrinter(accessory))
                }
            if (cancellationToken.isCanceled()) {
                break
            } else {
                delay(10L)
            }
        }
        // This is reached only after cancellation breaks the loop. An exception thrown by the
        // callback or by createPrinter propagates out and skips this call.
        callback.onDiscoveryFinished()
    }

    // Fails when the host offers no USB service.
    override fun cleanup() {
        // The return inside the inline apply block returns from cleanup itself. A non-null service
        // therefore ends the method, and only a null service reaches the log and the throw.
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
        fun findAccessory(identifier: String, context: Context): UsbAccessory? {
            return listAccessories(context)
                .firstOrNull { usbAccessory ->
                    val usbAccessoryName = usbAccessory.model
                    val usbSerialNumber = extractUsbSerial(usbAccessory)
                    // If matchesAnyDevice is true for the identifier, the first listed accessory
                    // matches whatever its name or serial.
                    BaseStarDeviceDiscoveryManager.matchesAnyDevice(identifier) || identifier == usbAccessoryName || identifier == usbSerialNumber
                }
        }

        private fun listAccessories(context: Context): List<UsbAccessory> {
            // The accessory list may be null, and orEmpty turns that into an empty list. Because
            // of the && short-circuit, permission is requested only for accessories whose
            // manufacturer already matched.
            return (context.getSystemService(Context.USB_SERVICE) as UsbManager)
                .accessoryList
                ?.filter { usbAccessory ->
                    (usbAccessory.manufacturer == MANUFACTURER_STAR ||
                            usbAccessory.manufacturer == MANUFACTURER_STAR_MICRONICS) &&
                            UsbPermissionRequester(context).requestAccessory(usbAccessory)
                }.orEmpty()
        }

        private fun extractUsbSerial(usbAccessory: UsbAccessory): String? {
            val serial = usbAccessory.serial
            // For example, the serial "UsSrN=ABC123" yields "ABC123". A null serial makes the safe
            // call yield null, which is not true, so the method returns null.
            return if (serial?.startsWith(USB_SERIAL_PREFIX) == true) {
                serial.substring(USB_SERIAL_PREFIX.length)
            } else {
                null
            }
        }

        private const val MANUFACTURER_STAR = "STAR"
        private const val MANUFACTURER_STAR_MICRONICS = "Star Micronics"
        private const val PRINTER_SERIAL_PREFIX = "PrSrN="
        private const val USB_SERIAL_PREFIX = "UsSrN="
    }
}
