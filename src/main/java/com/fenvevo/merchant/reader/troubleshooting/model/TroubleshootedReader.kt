/*
 * Serializable holder of a reader's type and optional serial number, deciding which types get
 * dedicated troubleshooting and formatting the serial for display.
 */
package com.fenvevo.merchant.reader.troubleshooting.model

import com.fenvevo.merchant.reader.models.Reader
import java.io.Serializable

/**
 * Represents the reader that is being troubleshooted.
 */
class TroubleshootedReader(
    val readerType: Reader.Type,
    private val serialNumber: String? = null
) : Serializable {

    /**
     * The when has no else branch, so adding a Reader.Type stops compilation until the type is
     * sorted here.
     */
    fun hasDedicatedTroubleshooting(): Boolean {
        return when (readerType) {
            Reader.Type.SOLO,
            Reader.Type.SOLO_UL,
            Reader.Type.AIR,
            Reader.Type.THREE_G -> true

            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_LITE -> false
        }
    }

    /**
     * Serial "123" gives " #123" with a leading space; a null serial gives "".
     */
    fun getFormattedSerialNumber() = serialNumber?.let { " #$it" } ?: ""

    fun hasSerialNumber() = serialNumber != null
}
