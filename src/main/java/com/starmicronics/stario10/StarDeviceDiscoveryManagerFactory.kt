/*
 * Builds a discovery manager for one or more interface types. The public create logs its input,
 * rejects an empty list with StarIO10ArgumentException and removes duplicates. It then returns the
 * manager for the single type unwrapped, or builds one manager per type and wraps them in a
 * MultipleStarDeviceDiscoveryManager. The private per-type create maps Bluetooth and Lan to their
 * own managers and Usb to a combined manager over USB host and USB accessory discovery; Unknown is
 * rejected.
 */
package com.starmicronics.stario10

import android.content.Context
import androidx.annotation.Keep
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.BaseStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.BluetoothStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.MultipleStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.TcpStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.UsbStarDeviceDiscoveryManager

/**
 * The private constructor leaves the companion's create functions as the way to obtain a manager.
 */
class StarDeviceDiscoveryManagerFactory private constructor() {
    @Keep
    companion object {
        /**
         * Create [StarDeviceDiscoveryManager] by [interfaceTypes].
         *
         * @param interfaceTypes [InterfaceType]s that the [StarDeviceDiscoveryManager] looks for.
         * @param context the interface between the application and the Android system
         */
        fun create(
            interfaceTypes: List<InterfaceType>,
            context: Context,
        ): StarDeviceDiscoveryManager {
            // Logging happens before the empty check, so a rejected call is still handed to the
            // logger.
            Logger.createEntry(this).info { Logger.formatParameters(interfaceTypes) }

            // An empty list fails before any manager is built; the exception is logged, then
            // thrown.
            if (interfaceTypes.isEmpty()) {
                StarIO10ArgumentException("Interface is not specified.").let { e ->
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }
            }

            // distinct keeps first-occurrence order, so [Lan, Usb, Lan] becomes [Lan, Usb] and
            // yields two managers, not three.
            val distinctTypes = interfaceTypes.distinct()

            // With one distinct type, e.g. [Bluetooth, Bluetooth], the per-type manager is
            // returned as is, without a combining wrapper.
            if (distinctTypes.count() == 1) {
                try {
                    @Suppress("ktlint:standard:max-line-length")
                    return create(
                        distinctTypes[0],
                        context,
                    )
                } catch (e: Exception) {
                    // The exception is rethrown unchanged, so the caller sees whatever the
                    // per-type create threw.
                    throw e
                }
            } else {
                val discoveryManagers = mutableListOf<StarDeviceDiscoveryManager>()

                try {
                    // Managers are built in distinct-list order; if any type fails, for example
                    // Unknown, the exception propagates and no combined manager is returned.
                    for (type in distinctTypes) {
                        @Suppress("ktlint:standard:max-line-length")
                        discoveryManagers.add(create(type, context))
                    }
                } catch (e: Exception) {
                    throw e
                }
                // A Usb entry is itself a combined manager, so this wrapper may contain another
                // MultipleStarDeviceDiscoveryManager.
                return MultipleStarDeviceDiscoveryManager(discoveryManagers, context)
            }
        }

        /**
         * Maps a single interface type to its manager; the list version reaches this overload by
         * passing one InterfaceType.
         */
        private fun create(
            interfaceType: InterfaceType,
            context: Context,
        ): StarDeviceDiscoveryManager {
            Logger.createEntry(this).info { Logger.formatParameters(interfaceType) }

            val discoveryManager =
                when (interfaceType) {
                    InterfaceType.Bluetooth -> {
                        BluetoothStarDeviceDiscoveryManager(context)
                    }
                    InterfaceType.Lan -> {
                        TcpStarDeviceDiscoveryManager(context)
                    }
                    // Usb needs two kinds of discovery, USB host and USB accessory, so both are
                    // combined into one manager.
                    InterfaceType.Usb -> {
                        val usbManagers =
                            listOf<BaseStarDeviceDiscoveryManager>(
                                UsbStarDeviceDiscoveryManager(context),
                                UsbAccessoryStarDeviceDiscoveryManager(context),
                            )
                        MultipleStarDeviceDiscoveryManager(usbManagers, context)
                    }
                    else -> {
                        // Only Unknown reaches this branch, as it is the one enum value without
                        // its own case; it is logged and thrown as an argument error.
                        StarIO10ArgumentException("Not supported interface.").let { e ->
                            Logger.createEntry(this).info { Logger.formatError(e) }

                            throw e
                        }
                    }
                }

            return discoveryManager
        }
    }
}
