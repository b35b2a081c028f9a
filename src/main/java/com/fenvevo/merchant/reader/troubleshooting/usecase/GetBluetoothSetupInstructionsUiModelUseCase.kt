/*
 * Builds the screen model that explains how to turn Bluetooth on for a reader, or returns null.
 * invoke gates on the canBluetoothBeTurnedOff extension and then on getReaderImage, and only SOLO
 * and THREE_G get a picture. Every other type, AIR included, therefore returns null. The title is
 * fixed, while the picture and the step list come from exhaustive `when` blocks over Reader.Type.
 * No state is kept between calls.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeTurnedOff
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsUiModel
import javax.inject.Inject

public class GetBluetoothSetupInstructionsUiModelUseCase @Inject constructor() {

    /**
     * Null means the reader has no setup screen, either because the extension rejects the type or
     * because no picture exists for it.
     */
    public operator fun invoke(reader: TroubleshootedReader): BluetoothSetupInstructionsUiModel? {
        if (!reader.readerType.canBluetoothBeTurnedOff()) {
            return null
        }
        // The early return means that only types with a picture ever get a step list built.
        val readerImage = getReaderImage(reader) ?: return null
        return BluetoothSetupInstructionsUiModel(
            title = R.string.sumup_troubleshooting_how_to_turn_on_bluetooth,
            readerImg = readerImage,
            couldRequireSoftwareUpdate = reader.readerType == Reader.Type.SOLO,
            instructions = getReaderBluetoothSetupInstructions(reader),
        )
    }

    /**
     * The steps are listed in display order: SOLO has three steps that each have a description,
     * and THREE_G has four steps, of which the second and fourth have no description.
     */
    private fun getReaderBluetoothSetupInstructions(reader: TroubleshootedReader): List<Instruction> {
        return when (reader.readerType) {
            Reader.Type.SOLO -> listOf(
                Instruction(
                    titleStringRes = R.string.sumup_bt_setup_instruction_solo_1_title,
                    descriptionStringRes = R.string.sumup_bt_setup_instruction_solo_1_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_setup_instruction_solo_2_title,
                    descriptionStringRes = R.string.sumup_bt_setup_instruction_solo_2_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_setup_instruction_solo_3_title,
                    descriptionStringRes = R.string.sumup_bt_setup_instruction_solo_3_description,
                ),
            )

            Reader.Type.THREE_G -> listOf(
                Instruction(
                    titleStringRes = R.string.sumup_bt_setup_instruction_three_g_1_title,
                    descriptionStringRes = R.string.sumup_bt_setup_instruction_three_g_1_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_setup_instruction_three_g_2_title,
                    descriptionStringRes = null,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_setup_instruction_three_g_3_title,
                    descriptionStringRes = R.string.sumup_bt_setup_instruction_three_g_3_description,
                ),
                Instruction(
                    titleStringRes = R.string.sumup_bt_setup_instruction_three_g_4_title,
                    descriptionStringRes = null,
                ),
            )

            // AIR has no setup steps here, and since getReaderImage returns null for it, invoke
            // returns before this branch is ever used.
            Reader.Type.AIR,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.SOLO_UL,
            -> emptyList()
        }
    }

    private fun getReaderImage(reader: TroubleshootedReader): Int? {
        return when (reader.readerType) {
            // AIR is mapped to null explicitly, so AIR never gets a setup model, even if
            // canBluetoothBeTurnedOff allows it.
            Reader.Type.AIR -> null
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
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
