package at.ready2order.pos.features.nointernet

import config.ProbeDefaults
import connectivity.NoInternetPresenterContract
import connectivity.NoInternetView
import javax.inject.Inject
import app.inject.core.AppStore
import strings.StringResProvider

/**
 * Presenter for the no-internet screen; it owns the observer's listener and probe URL while the
 * view is attached and stops observing on detach or once a connection is found.
 */
class NoInternetPresenter @Inject constructor(
    private val view: NoInternetView,
    private val prefsRepo: AppStore,
    private val stringResProvider: StringResProvider,
    private val connectionObserver: InternetConnectionObserver
) : NoInternetPresenterContract, InternetConnectionObserver.Listener {

    private val settingKey: String by lazy { stringResProvider.getString() }

    /**
     * Read once on first use, so a value stored later in this presenter's life does not change it.
     */
    private val hasStoredValue by lazy {
        !prefsRepo.get(
            "", settingKey
        ).isBlank()
    }

    override fun onViewAttached() {
        if (hasStoredValue) {
            view.showStoredState()
        } else {
            view.showInitialState()
        }
        view.showContent()

        // Listener and probe URL are set before startObserving so the first check already reports
        // here and probes the current URL.
        connectionObserver.listener = this
        connectionObserver.probeUrl = ProbeDefaults.current.url
        connectionObserver.startObserving()
    }

    override fun onViewDetached() {
        connectionObserver.stopObserving()
    }

    override fun onRetry() {
        view.showRetry()
    }

    override fun onCheckConnection() {
        connectionObserver.startObserving()
    }

    override fun onConnectionEstablished() {
        // Observing stops before navigation so no further checks run or report after leaving the
        // screen.
        connectionObserver.stopObserving()
        view.runAction(view::navigateToMainScreen)
    }

    override fun onRestartRequested() {
        prefsRepo.put(
            "", settingKey
        )
        connectionObserver.stopObserving()
        view.runAction(view::restartApp)
    }

}
