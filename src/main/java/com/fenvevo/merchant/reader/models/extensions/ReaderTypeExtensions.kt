/*
 * Answers, for each reader type, whether its Bluetooth can be reset or turned off. Each `when`
 * lists every type and has no else branch, so a new type must be placed in both lists.
 */
package com.fenvevo.merchant.reader.models.extensions

import com.fenvevo.merchant.reader.models.Reader

fun Reader.Type.canBluetoothBeReset(): Boolean =
    when (this) {
        Reader.Type.THREE_G, Reader.Type.SOLO, Reader.Type.AIR -> true
        Reader.Type.PIN_PLUS, Reader.Type.PIN_PLUS_LITE, Reader.Type.AIR_LITE, Reader.Type.PIN_PLUS_CLESS, Reader.Type.SOLO_UL -> false
    }

/**
 * Only SOLO and THREE_G can be turned off; AIR can be reset but cannot be turned off.
 */
fun Reader.Type.canBluetoothBeTurnedOff(): Boolean =
    when (this) {
        Reader.Type.SOLO, Reader.Type.THREE_G -> true
        Reader.Type.PIN_PLUS, Reader.Type.PIN_PLUS_LITE, Reader.Type.AIR, Reader.Type.AIR_LITE, Reader.Type.PIN_PLUS_CLESS, Reader.Type.SOLO_UL -> false
    }
