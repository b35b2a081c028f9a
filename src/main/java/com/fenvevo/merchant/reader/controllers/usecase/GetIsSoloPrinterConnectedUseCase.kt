/*
 * Reports whether the Solo reader's printer is available and returns a SoloPrinterResult. The path
 * is: check that a saved Solo reader is used over Bluetooth Smart, wake the reader if it is not
 * connected, and get the device as a GarneTecReader. It then registers a printer listener, sends a
 * device info request and waits up to 20 seconds for the callback. Each early exit returns one of
 * three fixed results.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import apdu.ApduRequest
import app.cardreader.ConnectionMode
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.Reader
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import garnetec.DeviceInfoRequest
import app.reader.garnetec.GarneTecReader
import app.reader.garnetec.SoloPrinterListener
import soloprinter.SoloPrinterResult

class GetIsSoloPrinterConnectedUseCase @Inject internal constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val cardReaderHelper: CardReaderHelper,
    private val bluetoothHelper: BluetoothHelper,
    private val wakeupCardReaderUseCase: WakeupCardReaderUseCase,
) {

    /**
     * Fixed failure results, built once and reused. They keep "printer absent", "reader unusable"
     * and "no reply in time" apart for callers.
     */
    private val printerNotAvailable: SoloPrinterResult.ProviderListener = SoloPrinterResult.ProviderListener(3)
    private val cardReaderUnavailable: SoloPrinterResult.ProviderListener = SoloPrinterResult.ProviderListener(2)
    private val timeoutError: SoloPrinterResult.ProviderListener = SoloPrinterResult.ProviderListener(1)

    private fun isSoloOverBluetooth(): Boolean {
        val isSavedReadertype = readerPreferencesManager.getSavedReaderType() != null
        val isSoloSelected = readerPreferencesManager.getSavedReaderType() == Reader.Type.SOLO
        val isBluetoothEnabled = bluetoothHelper.isBluetoothEnabled()
        val isBTSmart = cardReaderHelper.getConnectionMode() == ConnectionMode.BLUETOOTH_SMART

        // All four checks must hold. For example, a saved Solo with Bluetooth off gives false, and
        // so does a null saved type.
        return isSavedReadertype && isSoloSelected && isBluetoothEnabled && isBTSmart
    }

    /**
     * Wrap the [GarneTecReader]'s [setPrinterListener][GarneTecReader.setPrinterListener]
     * behind a suspendCancellableCoroutine to asynchronously retrieve the Solo's
     * printer availability status
     */
    private suspend fun isSoloPrinterConnected(device: GarneTecReader): SoloPrinterResult {
        // The coroutine suspends until the listener delivers a result or the caller is cancelled.
        return suspendCancellableCoroutine { continuation ->
            device.setPrinterListener(object : SoloPrinterListener {
                override fun onSoloPrinterResult(soloPrinterResult: SoloPrinterResult) {
                    // If the coroutine is cancelled as this result arrives, the listener is still
                    // cleared.
                    continuation.resume(soloPrinterResult) {
                        device.setPrinterListener(null)
                    }
                }
            })

            // The request is enqueued only after the listener is set, so a fast reply cannot be
            // missed.
            device.enqueue(ApduRequest(ApduRequest.RequestBody.EmptyBody, DeviceInfoRequest(device)))
            // On cancellation, for example by the caller's timeout, the listener is cleared.
            continuation.invokeOnCancellation {
                device.setPrinterListener(null)
            }
        }
    }

    suspend operator fun invoke(): SoloPrinterResult {
        //Early return if type is not Solo or if device connection mode is not Bluetooth
        if (!isSoloOverBluetooth()) {
            return printerNotAvailable
        }

        /**
         * Wake up the card reader if it is not connected and depend on the wakeup result
         */
        if (!readerCoreManager.isCardReaderConnected()) {
            // When the reader is not connected, it is woken first, and a failed wakeup ends the
            // check.
            val wakeupResult = wakeupCardReaderUseCase()
            if (wakeupResult.isFailure) {
                return cardReaderUnavailable
            }
        }

        //Early return if device not available
        val device =
            readerCoreManager.getDevice() as? GarneTecReader
                ?: return cardReaderUnavailable

        // When the timeout expires, withTimeoutOrNull cancels the wait, which clears the listener,
        // and returns null.
        val soloPrinterResult = withTimeoutOrNull(SOLO_PRINTER_TIMEOUT) { isSoloPrinterConnected(device) }

        // A null result means no printer reply came within the timeout.
        return soloPrinterResult ?: timeoutError
    }

    private companion object {
        @Deprecated("detect if testing, in that case reduce this timeout")
        private const val SOLO_PRINTER_TIMEOUT = 20_000L
    }
}
