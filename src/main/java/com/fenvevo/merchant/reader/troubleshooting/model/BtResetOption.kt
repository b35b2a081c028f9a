/*
 * Describes each choice shown for resetting Bluetooth, pairing a drawable icon with title and
 * description string resources. The three reader objects share one title and description and
 * differ only by icon. Tablet and Phone choose their description from whether Bluetooth on the
 * device has already been reset.
 */
package com.fenvevo.merchant.reader.troubleshooting.model

import at.ready2order.ready2orderpos.R

/**
 * All three values are resource IDs; description is open, but no subclass here overrides it.
 */
sealed class BtResetOption(
    val icon: Int,
    val title: Int,
    open val description: Int,
) {
    object Solo : BtResetOption(
        R.drawable.sumup_ic_card_reader_solo_24,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_reader_title,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_reader_description
    )

    object ThreeG : BtResetOption(
        R.drawable.sumup_ic_card_reader_three_g_24,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_reader_title,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_reader_description
    )

    object Air : BtResetOption(
        R.drawable.sumup_ic_card_reader_air_24,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_reader_title,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_reader_description
    )

    /**
     * As a data class, two Tablet options are equal when their flags match; Tablet(true) gets the
     * done description and Tablet(false) the not-done one.
     */
    data class Tablet(val hasBluetoothOnDeviceBeenReset: Boolean) : BtResetOption(
        R.drawable.sumup_ic_virtual_terminal_24,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_device_title,
        if (hasBluetoothOnDeviceBeenReset) {
            com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_device_description_done
        } else {
            com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_device_description_not_done
        }
    )

    /**
     * Same description choice as Tablet, with its own phone title and icon.
     */
    data class Phone(val hasBluetoothOnDeviceBeenReset: Boolean) : BtResetOption(
        R.drawable.sumup_ic_mobile_phone_24,
        com.fenvevo.merchant.reader.R.string.sumup_bt_reset_option_phone,
        if (hasBluetoothOnDeviceBeenReset) {
            com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_device_description_done
        } else {
            com.fenvevo.merchant.reader.R.string.sumup_bt_reset_on_device_description_not_done
        }
    )
}
