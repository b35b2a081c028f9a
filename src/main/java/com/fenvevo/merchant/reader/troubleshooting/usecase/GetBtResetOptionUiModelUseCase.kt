/*
 * Builds the model for the screen that offers Bluetooth reset options. It takes a raw Reader.Type
 * plus two flags instead of a TroubleshootedReader. The title depends on the type, and the option
 * list always starts with a phone or tablet entry, which carries the flag saying whether the
 * device's own Bluetooth was already reset. Three types then add a second, reader-specific option.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionUiModel
import javax.inject.Inject

public class GetBtResetOptionUiModelUseCase @Inject constructor() {

    public operator fun invoke(
        readerType: Reader.Type,
        isTablet: Boolean,
        hasBluetoothOnDeviceBeenReset: Boolean,
    ): BtResetOptionUiModel {
        // hasBluetoothOnDeviceBeenReset is stored on the model and also passed into the first
        // option, so both places hold the same value.
        return BtResetOptionUiModel(
            title = getTitle(readerType),
            description = R.string.sumup_could_not_find_your_reader,
            hasBluetoothOnDeviceBeenReset = hasBluetoothOnDeviceBeenReset,
            resetOptions = getBtResetOptions(readerType, isTablet, hasBluetoothOnDeviceBeenReset),
        )
    }

    /**
     * SOLO and THREE_G get the "turn off and on" wording, and the other six types get "reset".
     */
    private fun getTitle(readerType: Reader.Type): Int {
        return when (readerType) {
            Reader.Type.PIN_PLUS,
            Reader.Type.AIR_LITE,
            Reader.Type.AIR,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.SOLO_UL,
            -> R.string.sumup_reset_bluetooth

            Reader.Type.THREE_G,
            Reader.Type.SOLO,
            -> R.string.sumup_turn_bluetooth_off_on
        }
    }

    /**
     * Example: SOLO, isTablet=false and hasBluetoothOnDeviceBeenReset=true give [Phone(true),
     * Solo]. PIN_PLUS with isTablet=true and false gives [Tablet(false)].
     */
    private fun getBtResetOptions(
        readerType: Reader.Type,
        isTablet: Boolean,
        hasBluetoothOnDeviceBeenReset: Boolean,
    ): List<BtResetOption> {
        val phoneOrTablet = if (isTablet) {
            BtResetOption.Tablet(hasBluetoothOnDeviceBeenReset)
        } else {
            BtResetOption.Phone(hasBluetoothOnDeviceBeenReset)
        }

        // The device entry always comes first, so any consumer that reads the list by position
        // sees the phone or tablet option before the reader option.
        return when (readerType) {
            Reader.Type.PIN_PLUS,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.SOLO_UL,
            -> listOf(phoneOrTablet)

            Reader.Type.AIR -> listOf(
                phoneOrTablet,
                BtResetOption.Air,
            )

            Reader.Type.SOLO -> listOf(
                phoneOrTablet,
                BtResetOption.Solo,
            )

            Reader.Type.THREE_G -> listOf(
                phoneOrTablet,
                BtResetOption.ThreeG,
            )
        }
    }
}
