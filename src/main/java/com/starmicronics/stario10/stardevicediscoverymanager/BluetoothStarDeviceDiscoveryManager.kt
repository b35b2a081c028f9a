/*
 * Lists Bluetooth devices already bonded to the host whose address begins with one of a fixed set
 * of prefixes, and turns each into a StarPrinter. Discovery re-reads that filtered list every 10
 * ms and reports every match on each pass until the token is canceled, then signals the end.
 * findDevice resolves an identifier against the same list, and cleanup throws when the adapter is
 * missing or switched off.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.StarPrinterInformation
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.BluetoothInformation
import com.starmicronics.stario10.printerspec.PrinterModelInfo
import com.starmicronics.stario10.printerspec.emulationOf
import com.starmicronics.stario10.printerspec.modelForBluetoothName
import com.starmicronics.stario10.util.AddressNormalizer
import com.starmicronics.stario10.util.CancellationToken2
import kotlinx.coroutines.delay

internal class BluetoothStarDeviceDiscoveryManager(context: Context) : BaseStarDeviceDiscoveryManager(context) {
    companion object {
        // Bluetooth address prefixes recognized as printers
        private val printerMacPrefixes: List<String> = listOf(
            "00:15:0E",
            "1C:B8:57",
            "00:12:F3",
            "8C:DE:52",
            "34:81:F4",
            "04:7F:0E",
            "00:11:62"
        )

        /**
         * Returns bonded devices in the adapter's iteration order, keeping only those that pass
         * the prefix check; nothing is scanned, so a printer that is not paired never appears.
         */
        @SuppressLint("MissingPermission")
        private fun listBondedStarDevices(): List<BluetoothDevice> {
            val adapter = BluetoothAdapter.getDefaultAdapter()

            val list = mutableListOf<BluetoothDevice>()

            adapter.bondedDevices.forEach { item ->
                if (!isStarPrinterAddress(item))
                    return@forEach

                list.add(item)
            }

            return list
        }

        private fun isStarPrinterAddress(device: BluetoothDevice): Boolean {
            if (device.address == null) {
                return false
            }

            // The first eight characters are the three-octet prefix, e.g. "00:15:0E:12:34:56"
            // gives "00:15:0E"; the match is exact, so letter case must agree with the upper-case
            // list entries.
            val prefix: String = device.address.substring(0, 8)

            return printerMacPrefixes.contains(prefix)
        }

        /**
         * Compares the normalized identifier with each normalized bonded address and also with the
         * exact device name; the first bonded device meeting the condition is returned, and null
         * means none did.
         */
        fun findDevice(identifier: String): BluetoothDevice? {
            val target = AddressNormalizer.normalize(identifier)

            listBondedStarDevices().forEach {
                val curr = AddressNormalizer.normalize(it.address)
                // A null name becomes an empty string, so the name comparison never sees null.
                val currName = it.name ?: ""

                if (isValidIdentifier(identifier) || target == curr || target == currName) {
                    return it
                }
            }

            return null
        }
    }

    override suspend fun doDiscovery(callback: StarDeviceDiscoveryManager.Callback, cancellationToken: CancellationToken2) {
        while (true) {
            // Each pass reports all bonded matches again, so the same printer reaches the callback
            // many times; cancellation is checked only after a full pass.
            listBondedStarDevices().forEach {
                callback.onPrinterFound(createPrinter(it))
            }

            if (cancellationToken.isCanceled()) {
                break
            }

            delay(10)
        }

        callback.onDiscoveryFinished()
    }

    @SuppressLint("MissingPermission")
    override fun cleanup() {
        val adapter = BluetoothAdapter.getDefaultAdapter()

        // The exception carries BluetoothUnavailable and is logged at info level before it is
        // thrown to the caller.
        if (adapter == null || !adapter.isEnabled) {
            val exception = StarIO10IllegalHostDeviceStateException(
                "Bluetooth unavailable.",
                StarIO10ErrorCode.BluetoothUnavailable
            )
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }


    private fun createPrinter(device: BluetoothDevice): StarPrinter {
        val address = AddressNormalizer.normalize(device.address)

        val settings = StarConnectionSettings(InterfaceType.Bluetooth, address)

        val information = StarPrinterInformation()
        information.bluetoothInformation = BluetoothInformation(device)
        information.connectionIdentifier.bluetoothAddress = address
        // The model is guessed from the device name and the emulation follows from that model,
        // which is why modelEstimated is set.
        information.model = PrinterModelInfo.modelForBluetoothName(device.name)
        information.emulation = information.model.emulationOf
        information.modelEstimated = true

        return StarPrinter(information, settings, context)
    }
}
