/*
 * Runs one card-terminal payment at a time. startPayment, or startPaymentById for a JSON job,
 * picks a provider from the job's identifier and hands it the config, the activity, the job and
 * both result launchers. It also registers this service as the provider's listener. Results come
 * back through onSuccess, onFailure and onCloseDay, which forward to the caller's listener and
 * then clear all job state; onJob forwards without clearing. _terminalState doubles as the busy
 * flag, where Unknown means idle. finish must register the launchers before any payment starts.
 */
package at.ready2order.ready2pay

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.actions.JournalEntryType
import app.payment.BasePaymentProvider
import app.payment2.PaymentLauncher
import app.payment2.SessionProvider
import app.payment2.TerminalServiceConfig
import app.payment2.TerminalSelection
import at.ready2order.ready2pay.errors.PaymentProviderNotInitializedException
import at.ready2order.ready2pay.errors.TerminalBusyException
import at.ready2order.ready2pay.errors.TerminalJobNotInitializedException
import at.ready2order.ready2pay.errors.UnsupportedTerminalType
import at.ready2order.ready2pay.models.TerminalCloseDay
import at.ready2order.ready2pay.models.TerminalJob
import at.ready2order.ready2pay.models.TerminalPayment
import at.ready2order.ready2pay.models.TransactionResult
import at.ready2order.ready2pay.providers.cardcomplete.CardCompleteProvider
import at.ready2order.ready2pay.providers.tecs.TecsProvider
import json.JsonParser
import paymentprovider.TerminalProvider.ProviderListener
import kotlinx.coroutines.flow.StateFlow
import sumup.SumUpProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.fenvevo.merchant.reader.api.SumUpState
import payment.PaymentProvider
import payment.TransactionInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TerminalServiceImpl @Inject constructor(
    private val jsonParser: JsonParser,
) : PaymentLauncher, ProviderListener, SessionProvider {
    /**
     * The job, provider and listener are set together during startPayment and cleared together by
     * resetState.
     */
    private var terminalJob: TerminalJob? = null

    private var paymentProvider: BasePaymentProvider? = null

    private var callbacks: ProviderListener? = null

    /**
     * This is exposed read-only through getIdleState. For example, it moves from Unknown to
     * Specified(identifier) when a job starts and returns to Unknown after a success, failure or
     * close-day callback.
     */
    private val _terminalState: MutableStateFlow<TerminalSelection> =
        MutableStateFlow(TerminalSelection.Unknown)

    /**
     * Both launchers are assigned only in finish, and startPayment reads them, so starting a
     * payment before finish runs throws UninitializedPropertyAccessException.
     */
    private lateinit var closeDayLauncher: ActivityResultLauncher<Intent>

    private lateinit var transactionLauncher: ActivityResultLauncher<Intent>

    override fun getIdleState(): StateFlow<TerminalSelection> = _terminalState

    override fun startPayment(
        config: TerminalServiceConfig,
        activity: AppCompatActivity,
        terminalJob: TerminalJob,
        callbacks: ProviderListener
    ) {
        // A request that arrives while a job runs is reported straight to the new caller's
        // listener. It does not go through this.onFailure, so resetState does not run and the
        // running job keeps its state.
        if (_terminalState.value !is TerminalSelection.Unknown) {
            TerminalBusyException().let {

                callbacks.onFailure(it, TransactionResult(TransactionInfo(), it.errorCode, it.message))
            }
            return
        }

        // Stored after the busy check so a running job keeps its own listener.
        this.callbacks = callbacks
        this.terminalJob = terminalJob

        val startTime = System.currentTimeMillis()

        val newTerminalState: TerminalSelection.Specified = terminalJob.identifier.let {
            TerminalSelection.Specified(it)
        }

        // Set before the unsupported check, so the terminal counts as busy until onFailure
        // resets it.
        _terminalState.value = newTerminalState

        if (newTerminalState.providerIdentifier == PaymentProvider.UNSUPPORTED
            || newTerminalState.providerIdentifier == PaymentProvider.NETS_SATURNO
        ) {
            UnsupportedTerminalType().let {
                // This goes through this.onFailure, which forwards to the listener just stored and
                // then resets the state to Unknown.
                onFailure(it, TransactionResult(TransactionInfo(), it.errorCode, it.message))
            }
            return
        }


        // terminalJob was assigned a few lines above, so this throw is not reached on this path.
        val jobType = this.terminalJob ?: throw TerminalJobNotInitializedException()

        // Both launchers must be registered before a provider is created
        val closeDayLauncher = closeDayLauncher
        val transactionLauncher = transactionLauncher

        // The identifier alone chooses the provider class, and TECS and HOBEX_TECS share
        // TecsProvider.
        val providerInitialized =
            when (newTerminalState.providerIdentifier) {
                PaymentProvider.CARD_COMPLETE -> {
                    CardCompleteProvider(activity)
                }
                PaymentProvider.SUM_UP -> {

                    SumUpProvider()
                }
                PaymentProvider.TECS, PaymentProvider.HOBEX_TECS -> {

                    TecsProvider()
                }
                // The earlier return already handles these cases; the branch keeps the when
                // exhaustive.
                PaymentProvider.UNSUPPORTED, PaymentProvider.NETS_SATURNO -> {
                    UnsupportedTerminalType().let {
                        throw it
                    }
                }
            }

        providerInitialized.apply {
            this.config = config
            this.activity = activity
            this.terminalJob = jobType
            // The provider reports to this service rather than to the caller, so every result
            // passes through the forwarding methods below.
            this.callback = this@TerminalServiceImpl
            // Close-day results arrive through intentLauncher and transaction results through
            // altIntentLauncher, matching the JournalEntryType that each launcher passes in
            // finish.
            this.intentLauncher = closeDayLauncher
            this.altIntentLauncher = transactionLauncher
        }

        this.paymentProvider = providerInitialized

        providerInitialized.init()


    }

    override fun onFailure(error: Throwable, result: TransactionResult) {
        // The listener is called before the reset, so during this callback getIdleState still
        // shows the terminal as busy.
        callbacks?.onFailure(error, result)
        resetState()
    }

    // Registers the launchers for the close-day and transaction activity results.
    override fun finish(activity: AppCompatActivity) {
        closeDayLauncher =
            activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // The provider is looked up when the result arrives, and if the state has already
                // been reset the result is dropped.
                paymentProvider?.handleActivityResult(it, JournalEntryType.CLOSE_DAY)
            }

        transactionLauncher =
            activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                paymentProvider?.handleActivityResult(it, JournalEntryType.TRANSACTION)
            }
    }

    override fun startPaymentById(
        config: TerminalServiceConfig,
        activity: AppCompatActivity,
        terminalJobJson: String,
        callbacks: ProviderListener
    ) {
        // Parse errors are caught rather than thrown. The caller gets onFailure with error code -1
        // and the exception's message, and no payment starts because job stays null.
        val parseResult = runCatching {
            jsonParser.parseTerminalJob(terminalJobJson)
        }
        val job = parseResult.getOrNull()

        parseResult.exceptionOrNull()?.let { exception ->
            callbacks.onFailure(
                error = exception,
                result = TransactionResult(TransactionInfo(), -1, exception.message)
            )
            resetState()
        }

        job?.let {
            startPayment(config, activity, it, callbacks)
        }
    }

    override fun attachActivity(activity: AppCompatActivity) {
        // SumUp state is initialised with the activity whichever provider a later job selects.
        SumUpState.init(activity)
    }

    override fun onNewIntent(intent: Intent) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // This returns false when no provider is held.
        return paymentProvider?.onActivityResult(requestCode, resultCode, data) ?: false
    }

    /**
     * Marking the terminal Unknown here is what lets the next startPayment pass the busy check.
     */
    fun resetState() {
        terminalJob = null
        paymentProvider = null
        callbacks = null
        _terminalState.value = TerminalSelection.Unknown
    }

    override fun onCloseDay(closeDay: TerminalCloseDay) {
        callbacks?.onCloseDay(closeDay)
        resetState()
    }

    override fun onSuccess(payment: TerminalPayment, result: TransactionResult) {
        callbacks?.onSuccess(payment, result)

        resetState()
    }

    override fun onJob(job: TerminalJob) {
        // An intermediate job update leaves the state as it is, so the payment stays in progress.
        callbacks?.onJob(job)
    }

    override fun start() {
        // This only succeeds between startPayment and the next terminal callback; at any other
        // time PaymentProviderNotInitializedException is thrown.
        val paymentProvider = paymentProvider ?: PaymentProviderNotInitializedException().let {
            throw it
        }
        paymentProvider.startTransaction()
    }
}
