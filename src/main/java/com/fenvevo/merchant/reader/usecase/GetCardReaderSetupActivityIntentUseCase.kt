/*
 * Builds the intent that opens the reader setup screen, choosing cable mode when the USB
 * identifier allows connecting and Bluetooth Smart otherwise.
 */
package com.fenvevo.merchant.reader.usecase

import android.content.Context
import android.content.Intent
import app.cardreader.ConnectionMode
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity
import javax.inject.Inject

class GetCardReaderSetupActivityIntentUseCase @Inject constructor(
    val soloUsbIdentifier: SoloUsbIdentifier
) {
    operator fun invoke(context: Context?, caller: String?, isCalledFromCheckout: Boolean):
            Intent {
        // Only the connection mode differs between the branches; context, caller and the checkout
        // flag pass through unchanged.
        return if (soloUsbIdentifier.isEligibleToConnect()) {
            CardReaderSetupActivity.getIntent(
                context, ConnectionMode.CABLE, caller, isCalledFromCheckout)
        } else {
            CardReaderSetupActivity.getIntent(
                context, ConnectionMode.BLUETOOTH_SMART, caller, isCalledFromCheckout)
        }
    }
}
