/*
 * Prints a receipt on the reader's printer by cutting its bytes into blocks of at most
 * maxBlockSize and sending each block as an APDU data request, then suspending until the printer
 * reports an outcome. invoke checks that the printer is connected, stores the reader as a
 * GarneTecReader and limits the whole exchange to 20 seconds. handleSoloPrinting resets the shared
 * stream and counters and sends the first block. Its listener sends the next block on each Success
 * until every byte has been counted as sent, and resumes the caller on the final Success or on any
 * ProviderListener result.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import app.printer.result.ByteUtils
import soloprinter.SoloPrinterResult
import garnetec.ApduCallback
import app.reader.garnetec.GarneTecReader
import app.reader.garnetec.SoloPrinterListener
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.util.InputStreamUtil
import java.io.ByteArrayInputStream
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import apdu.ApduRequest

/**
 * Use case for printing with Solo printer.
 */
class PrintWithSoloPrinterUseCase @Inject constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val getIsSoloPrinterConnectedUseCase: GetIsSoloPrinterConnectedUseCase
) {

    /**
     * Total receipt size, set per print; blocks are cut against it and the listener compares
     * bytesTransmitted with it.
     */
    private var receiptDataLength: Int = 0
    private var byteInputStream: ByteArrayInputStream? = null
    /**
     * Bytes already handed to the reader, counted when a block is enqueued rather than when the
     * reader confirms it.
     */
    private var bytesTransmitted = 0
    /**
     * Returned when the current device is not a GarneTecReader, and passed to resume when the wait
     * is cancelled.
     */
    private val cardReaderUnavailable = SoloPrinterResult.ProviderListener(2)
    /**
     * Returned when handleSoloPrinting does not finish within SOLO_PRINTER_TIMEOUT.
     */
    private val timeoutError = SoloPrinterResult.ProviderListener(1)
    private var cardReader: GarneTecReader? = null
    /**
     * Public and mutable, so callers can change the block size; it defaults to 3000 bytes.
     */
    var maxBlockSize = MAX_BLOCK_SIZE

    internal suspend fun handleSoloPrinting(
        receiptData: ByteArray
    ): SoloPrinterResult = suspendCancellableCoroutine { continuation ->

        val soloPrinterListener = object : SoloPrinterListener {
            override fun onSoloPrinterResult(soloPrinterResult: SoloPrinterResult) {
                soloPrinterResult.toString()
                val finalResult = when (soloPrinterResult) {
                    is SoloPrinterResult.Success -> {
                        // With 7000 bytes and 3000-byte blocks, Success after 3000 or 6000 bytes
                        // sends the next block, and Success after 7000 bytes resumes the caller.
                        if (bytesTransmitted < receiptDataLength) {
                            transmitReceiptData(false, this)
                            null
                        } else {
                            soloPrinterResult
                        }
                    }

                    is SoloPrinterResult.ProviderListener -> soloPrinterResult
                }
                // A null result means another block is in flight, so the caller keeps waiting.
                finalResult?.let {
                    resumeAndRemoveListener(finalResult, continuation)
                }
            }
        }

        // These fields must be reset before the first block, because transmitReceiptData reads
        // them to size each block.
        byteInputStream = ByteArrayInputStream(receiptData)
        receiptDataLength = receiptData.size
        bytesTransmitted = 0
        transmitReceiptData(true, soloPrinterListener)

        continuation.invokeOnCancellation {
            resumeAndRemoveListener(cardReaderUnavailable, continuation)
        }
    }

    private fun resumeAndRemoveListener(
        result: SoloPrinterResult,
        continuation: CancellableContinuation<SoloPrinterResult>
    ) {
        // The onCancellation handler clears the listener if the coroutine is cancelled before the
        // result is delivered.
        continuation.resume(result) {
            cardReader?.printerListener = null
        }
        // Clears the listener at once, so later printer callbacks do not reach this finished
        // request.
        cardReader?.printerListener = null
    }

    /**
     * Sends the next block of the receipt, at most [maxBlockSize] bytes, to the card reader.
     */
    private fun transmitReceiptData(
        isFirstBlock: Boolean,
        soloPrinterListener: SoloPrinterListener
    ) {
        if (cardReader == null) {
            ByteUtils.logError("CardReader device not set! terminating sendReceiptBinary")
            return
        }

        var packetSize: Int
        var lastBlock: Boolean
        packetSize = maxBlockSize
        // Shortens the final block. For example, 1000 bytes are left after 6000 of 7000 bytes have
        // been sent.
        if (bytesTransmitted + packetSize > receiptDataLength) {
            packetSize = receiptDataLength - bytesTransmitted
        }
        bytesTransmitted += packetSize
        // The reader is told which block is first and which is last, along with the total length.
        lastBlock = bytesTransmitted >= receiptDataLength
        val receiptData: ByteArray =
            InputStreamUtil.getBytesFromInputStream(byteInputStream, packetSize)
        cardReader?.let { device ->
            val totalLength: Int = receiptDataLength
            // The listener is attached again before each block is enqueued.
            device.printerListener = soloPrinterListener
            with(ApduRequest.RequestBody.DataBody(totalLength, receiptData, isFirstBlock, lastBlock)) {
                device.enqueue(ApduRequest(this, ApduCallback(device, this)))
            }
        }
        ByteUtils.wipe(receiptData)
    }

    suspend fun invoke(receiptData: ByteArray): SoloPrinterResult {
        // The connection check reports "not connected" as a ProviderListener result, which is
        // returned here as code 3.
        if (getIsSoloPrinterConnectedUseCase.invoke() is SoloPrinterResult.ProviderListener) {
            return SoloPrinterResult.ProviderListener(3)
        }
        cardReader = readerCoreManager.device as? GarneTecReader ?: return cardReaderUnavailable
        // On timeout withTimeoutOrNull cancels the wait, which runs invokeOnCancellation, and its
        // null result becomes timeoutError.
        return withTimeoutOrNull(SOLO_PRINTER_TIMEOUT) {
            handleSoloPrinting(receiptData)
        } ?: timeoutError
    }

    private companion object {
        const val MAX_BLOCK_SIZE: Int = 3_000
        private const val SOLO_PRINTER_TIMEOUT = 20_000L
    }
}
