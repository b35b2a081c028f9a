/*
 * Asks the presenter to launch the payment app, passing two callbacks. When the app reports it is
 * online, the presenter starts the transaction. If the launch fails, the presenter's view is cast
 * to TecsDialogFragment and returns a cancel result with the code and error supplied at
 * construction.
 */
package app.elteren.ui

import at.ready2order.tecs.ui.TecsDialogFragment
import at.ready2order.tecs.ui.TecsPresenterImpl
import tecs.TecsClientConfig
import timber.log.Timber

class RunTransactionContinuation(
    private val presenter: TecsPresenterImpl,
    private val transaction: TecsClientConfig,
    private val code: Int,
    private val error: Throwable,
) {
    private class OnlineCallback(private val presenter: TecsPresenterImpl) : Function0<Unit> {
        override fun invoke() {
            Timber.tag("TecsPresenterImpl")
            Timber.d("NaTALI app is online!")

            presenter.startTransaction()
        }
    }

    private class FailureCallback(
        private val presenter: TecsPresenterImpl,
        private val code: Int,
        private val error: Throwable,
    ) : Function0<Unit> {
        override fun invoke() {
            Timber.tag("TecsPresenterImpl")
            Timber.e("Failed to start NaTALI app.")

            presenter.view.let { it as TecsDialogFragment }.returnCancelResult(code, error)
        }
    }

    /**
     * This is a suspend function, so it must be called from a coroutine; launchPaymentApp decides
     * which callback runs.
     */
    suspend fun run() {
        presenter.launchPaymentApp(OnlineCallback(presenter), FailureCallback(presenter, code, error))
    }
}
