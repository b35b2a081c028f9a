/*
 * Builds the "reader not found" screen model in one of two variants, chosen by whether the reader
 * has a serial number. invoke calls three helpers for the title, description and picture. Each
 * helper combines hasSerialNumber, hasDedicatedTroubleshooting and the canBluetoothBeTurnedOff
 * extension in its own order of checks. The caller decides whether the known-serial variant shows
 * its setup button. No state is kept, so the result depends only on the two arguments.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeTurnedOff
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundUiModel
import javax.inject.Inject

public class GetReaderNotFoundUiModelUseCase @Inject constructor() {

    public operator fun invoke(
        reader: TroubleshootedReader,
        troubleshootingCaller: TroubleshootingCaller,
    ): ReaderNotFoundUiModel {
        val titleItem = getReaderTitle(reader)
        val imageItem = getReaderImage(reader)
        val descriptionItem = getReaderDescription(reader)
        // hasButton is only used by the unknown-serial variant, and the known-serial variant
        // always hides the help CTA.
        val hasButton = reader.readerType.canBluetoothBeTurnedOff()

        // The known-serial variant has no primary button text, and the unknown-serial variant has
        // no setup-button flag.
        return if (reader.hasSerialNumber()) {
            ReaderNotFoundUiModel.ReaderWithKnownSerialNumber(
                title = titleItem,
                description = descriptionItem,
                isHelpCtaVisible = false,
                isNewSetupBtnVisible = isCheckoutBtnVisible(troubleshootingCaller),
                readerImg = imageItem,
            )
        } else {
            ReaderNotFoundUiModel.ReaderWithUnknownSerialNumber(
                title = titleItem,
                description = descriptionItem,
                isHelpCtaVisible = hasButton,
                readerImg = imageItem,
                primaryBtnText = if (reader.readerType.canBluetoothBeTurnedOff()) {
                    R.string.sumup_btn_yes_connect
                } else {
                    R.string.sumup_btn_connect
                },
            )
        }
    }

    /**
     * Readers without dedicated troubleshooting take the generic title. For readers that have it,
     * a serial number yields the same error header as the generic path, so the title only differs
     * when there is no serial number.
     */
    @StringRes
    private fun getReaderTitle(troubleshootedReader: TroubleshootedReader): Int {
        if (!troubleshootedReader.hasDedicatedTroubleshooting()) {
            return getGenericReaderTitle(troubleshootedReader)
        }

        return if (troubleshootedReader.hasSerialNumber()) {
            R.string.sumup_card_reader_error_dialog_header
        } else {
            if (troubleshootedReader.readerType.canBluetoothBeTurnedOff()) {
                R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_title
            } else {
                R.string.sumup_troubleshooting_turn_on_reader_title
            }
        }
    }

    @StringRes
    private fun getGenericReaderTitle(troubleshootedReader: TroubleshootedReader): Int {
        return if (troubleshootedReader.hasSerialNumber()) {
            R.string.sumup_card_reader_error_dialog_header
        } else {
            R.string.sumup_troubleshooting_reader_not_found_default_case_title
        }
    }

    @StringRes
    private fun getReaderDescription(troubleshootedReader: TroubleshootedReader): Int {
        // The order of checks matters. Only a reader that lacks both dedicated troubleshooting and
        // a serial number gets the default text. A reader that lacks dedicated troubleshooting but
        // has a serial number falls through to the Bluetooth checks below.
        if (!troubleshootedReader.hasDedicatedTroubleshooting() && !troubleshootedReader.hasSerialNumber()) {
            return R.string.sumup_troubleshooting_reader_not_found_default_case_description
        }

        // This is only reached when the first check did not return, so a SOLO without a serial
        // number gets this text only if it has dedicated troubleshooting. A SOLO with a serial
        // number goes on to the checks below.
        if (troubleshootedReader.readerType == Reader.Type.SOLO && !troubleshootedReader.hasSerialNumber()) {
            return R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_solo
        }

        return if (troubleshootedReader.readerType.canBluetoothBeTurnedOff()) {
            R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_generic
        } else {
            R.string.sumup_troubleshooting_turn_on_reader_description
        }
    }

    /**
     * A serial number selects the "connection failed" pictures, and its absence selects the "help"
     * pictures.
     */
    @DrawableRes
    private fun getReaderImage(troubleshootedReader: TroubleshootedReader): Int {
        return if (troubleshootedReader.hasSerialNumber()) {
            when (troubleshootedReader.readerType) {
                Reader.Type.AIR -> R.drawable.sumup_troubleshooting_bt_connection_failed_air
                Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_connection_failed_solo
                Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_connection_failed_three_g
                // The SOLO_UL branch and `else` return the same drawable, so every type other than
                // AIR, SOLO and THREE_G shows the solo_lite picture.
                Reader.Type.SOLO_UL -> R.drawable.sumup_troubleshooting_bt_connection_failed_solo_lite
                else -> R.drawable.sumup_troubleshooting_bt_connection_failed_solo_lite
            }
        } else {
            when (troubleshootedReader.readerType) {
                Reader.Type.AIR -> R.drawable.sumup_troubleshooting_bt_help_air
                Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
                Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_help_three_g
                // The SOLO_UL branch and `else` again return the same drawable.
                Reader.Type.SOLO_UL -> R.drawable.sumup_troubleshooting_bt_help_solo_lite
                else -> R.drawable.sumup_troubleshooting_bt_help_solo_lite
            }
        }
    }

    /**
     * The setup button is shown only when the caller is CHECKOUT, and every other caller hides it.
     */
    private fun isCheckoutBtnVisible(
        troubleshootingCaller: TroubleshootingCaller,
    ): Boolean {
        return troubleshootingCaller == TroubleshootingCaller.CHECKOUT
    }
}
