/*
 * Wakes the card reader and suspends until the event bus reports that it is ready or has failed,
 * or until 10 seconds pass. The bus registration and the saved continuation link the wake call to
 * the subscriber methods. A ready event gives Success(true), and an error event or a timeout gives
 * a failure. Every outcome unregisters from the bus and clears the continuation.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.cardreader.events.CardReaderErrorEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderReadyEvent
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Use case for waking up the card reader.
 */
class WakeupCardReaderUseCase @Inject constructor(
    private val readerCoreManager: ReaderCoreManager
) {

    /**
     * Set only while a wake-up is pending; the subscriber methods resume through it.
     */
    private var continuation: CancellableContinuation<Result<Boolean>>? = null

    private suspend fun doCleanAndWakeUpCardReader(): Result<Boolean> = suspendCancellableCoroutine {

        continuation = it
        // Registers before calling the wake method, so events raised while it runs still reach the
        // subscribers.
        ReaderModuleCoreState.getBus().register(this)

        readerCoreManager.cleanAndWakeGarneTecDevice()

        // Cancellation, including the timeout, also unregisters from the bus.
        continuation?.invokeOnCancellation {
            unSubscribe()
        }

    }

    private fun resumeAndUnsubscribe(result: Result<Boolean>) {
        // Does nothing if the continuation was already cleared by an earlier outcome.
        continuation?.resume(result) {
            unSubscribe()
        }
        unSubscribe()
    }

    internal fun unSubscribe() {
        ReaderModuleCoreState.getBus().unregister(this)
        continuation = null
    }

    suspend fun invoke(): Result<Boolean> {
        // A timeout gives null here, which becomes a failure result.
        return withTimeoutOrNull(WAKE_UP_TIMEOUT) {
            doCleanAndWakeUpCardReader()
        } ?: Result.failure(Exception("Timeout error"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderDisconnect(cardReaderErrorEvent: CardReaderErrorEvent) {
        // Any reader error while waiting ends the wake-up as a failure.
        resumeAndUnsubscribe(Result.failure(Exception("Card reader connection failed")))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderReady(cardReaderReadyEvent: CardReaderReadyEvent) {
        resumeAndUnsubscribe(Result.success(true))
    }

    private companion object {
        const val WAKE_UP_TIMEOUT = 10_000L
    }
}
