/*
 * Builds the model for the Bluetooth connection failure screen and always returns one. The title
 * and description are fixed resources, and only the picture depends on the reader type. An
 * exhaustive `when` picks the picture, so every Reader.Type constant has to map to a drawable.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureUiModel
import javax.inject.Inject

public class GetBtConnectionFailureUiModelUseCase @Inject constructor() {

    public operator fun invoke(reader: TroubleshootedReader): BtConnectionFailureUiModel {
        return BtConnectionFailureUiModel(
            title = R.string.sumup_bt_connection_failure_title,
            description = R.string.sumup_bt_connection_failure_description,
            readerImg = getReaderImage(reader),
        )
    }

    /**
     * AIR, SOLO and THREE_G each have their own "not found" picture. The five remaining types
     * share the solo_lite picture, so none of them falls back to null.
     */
    private fun getReaderImage(reader: TroubleshootedReader): Int {
        return when (reader.readerType) {
            Reader.Type.AIR -> R.drawable.sumup_troubleshooting_not_found_air
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_not_found_solo
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_not_found_three_g
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.SOLO_UL,
            -> R.drawable.sumup_troubleshooting_not_found_solo_lite
        }
    }
}
