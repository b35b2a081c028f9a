/*
 * Holds one printer's identity: a specified identifier plus mac, Bluetooth and USB serial values,
 * readable anywhere but settable only within the module. Every comparison goes through matches, so
 * a null or UNAVAILABLE_MARKER value never counts as equal.
 */
package com.starmicronics.stario10.autoswitchinterface

import com.starmicronics.stario10.util.StringUtils2

/**
 * The unique information of specified printer for connection type auto switch.
 */
class StarConnectionIdentifier {
    var specifiedIdentifier: String? = null
        internal set
    var macAddress: String? = null
        internal set
    var bluetoothAddress: String? = null
        internal set
    var usbSerialNumber: String? = null
        internal set

    /**
     * Unlike the load filter in AutoSwitchManager, also requires specifiedIdentifier;
     * UNAVAILABLE_MARKER counts as set.
     */
    internal fun allIdentifierSet(): Boolean {
        return (
            specifiedIdentifier != null &&
            macAddress != null &&
            bluetoothAddress != null &&
            usbSerialNumber != null
        )
    }

    /**
     * True when any one device value matches. Two identities with mac "A" but different USB
     * serials are equal here.
     */
    internal fun equalsPrinter(information: StarConnectionIdentifier): Boolean {
        var equal = false
        equal = equal or matches(macAddress, information.macAddress)
        equal = equal or matches(bluetoothAddress, information.bluetoothAddress)
        equal = equal or matches(usbSerialNumber, information.usbSerialNumber)
        return equal
    }

    internal fun equalsSpecifiedIdentifier(information: StarConnectionIdentifier): Boolean {
        return matches(specifiedIdentifier, information.specifiedIdentifier)
    }

    /**
     * Null values, usbSerialNumber and specifiedIdentifier are left unchanged.
     */
    internal fun unifyFormat() {
        macAddress?.let {
            macAddress = StringUtils2.normalizeMacAddress(it)
        }
        bluetoothAddress?.let {
            bluetoothAddress = StringUtils2.normalizeMacAddress(it)
        }
    }

    companion object {
        const val UNAVAILABLE_MARKER = "Unavailable__DefinedByStar"

        // Two identifiers match only if both are known and equal
        private fun matches(identifier1: String?, identifier2: String?): Boolean {
            // For example, matches(UNAVAILABLE_MARKER, UNAVAILABLE_MARKER) is false.
            return (
                identifier1 != null &&
                identifier2 != null &&
                identifier1 == identifier2 &&
                identifier1 != UNAVAILABLE_MARKER &&
                identifier2 != UNAVAILABLE_MARKER
            )
        }
    }
}
