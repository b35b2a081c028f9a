/*
 * Builds the screen model for resetting Bluetooth on a card reader, or returns null when the
 * reader's type gets no such screen. invoke first checks the canBluetoothBeReset extension and
 * then requires a drawable from getReaderImage. Only AIR, SOLO and THREE_G get a drawable, so
 * every other type yields null even if the extension allows it. The picture and the step list are
 * each chosen by an exhaustive `when` over Reader.Type, so a new enum constant will not compile
 * until it is given a branch in both. The class keeps no state, so one instance serves any number
 * of calls.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeReset
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsUiModel
import javax.inject.Inject

public class GetBluetoothResetInstructionsUiModelUseCase @Inject constructor() {

    /**
     * Returns null on either of two gates, and a model is only built once both pass. Example:
     * PIN_PLUS gives null, because getReaderImage has no drawable for it, whatever the extension
     * answers.
     */
    public operator fun invoke(reader: TroubleshootedReader): BluetoothResetInstructionsUiModel? {
        if (!reader.readerType.canBluetoothBeReset()) {
            return null
        }
        val title = getTitle(reader)
        // The Elvis operator returns from invoke itself, so the step list below is only built for
        // types that have a picture.
        val readerImage = getReaderImage(reader) ?: return null
        return BluetoothResetInstructionsUiModel(
            title = title,
            readerImg = readerImage,
            couldRequireSoftwareUpdate = reader.readerType == Reader.Type.SOLO,
            instructions = getReaderBluetoothResetInstructions(reader),
        )
    }

    /**
     * AIR gets the "reset Bluetooth" wording, and every other type gets the "turn Bluetooth off
     * and on" wording.
     */
    private fun getTitle(reader: TroubleshootedReader): Int {
        return if (reader.readerType == Reader.Type.AIR) {
            R.string.sumup_reset_bluetooth_on_reader
        } else {
            R.string.sumup_turn_bluetooth_off_on_on_reader
        }
    }

    /**
     * Each list is in display order, and every Instruction pairs a title resource with an optional
     * description resource.
     */
    private fun getReaderBluetoothResetInstructions(reader: TroubleshootedReader): List<Instruction> {
        return when (reader.readerType) {
            Reader.Type.SOLO -> listOf(
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_solo_1_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_solo_1_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_solo_2_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_solo_2_description,
                ),
            )

            // The second THREE_G step has a title only, and its null description has to be
            // tolerated by whatever renders the list.
            Reader.Type.THREE_G -> listOf(
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_three_g_1_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_three_g_1_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_three_g_2_title,
                    descriptionStringRes = null,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_three_g_3_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_three_g_3_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_three_g_4_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_three_g_4_description,
                ),
            )

            Reader.Type.AIR -> listOf(
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_air_1_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_air_1_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_air_2_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_air_2_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_reset_instruction_air_3_title,
                    descriptionStringRes = R.string.sumup_bt_reset_instruction_air_3_description,
                ),
            )

            // invoke never reaches these types, because getReaderImage already returned null for
            // them; the branch exists so the `when` stays exhaustive.
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.SOLO_UL,
            -> emptyList()
        }
    }

    /**
     * A null result marks the type as having no reset screen, and invoke relies on this to reject
     * it.
     */
    private fun getReaderImage(reader: TroubleshootedReader): Int? {
        return when (reader.readerType) {
            Reader.Type.AIR -> R.drawable.sumup_troubleshooting_bt_help_air
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
            // THREE_G uses the bt_setup drawable here, which is the same drawable the
            // setup-instructions use case shows for it.
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_setup_three_g
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.SOLO_UL,
            -> null
        }
    }
}
