package at.ready2order.pos.features.nointernet

import app.env.EnvConfigHolder
import javax.inject.Inject
import app.inject.core.AppStore
import strings.StringResProvider

/**
 * Presenter for the no-internet screen; it owns the observer's listener and probe URL while the
 * view is shown and stops observing when the view is destroyed or once a connection is found.
 */
class NoInternetPresenter @Inject constructor(
    private val view: NoInternetView,
    private val prefsRepo: AppStore,
    private val stringResProvider: StringResProvider,
    private val connectionObserver: InternetConnectionObserver
) : InternetConnectionObserver.Listener {

    fun onCreate() {
        // Retry stays hidden until the probe URL answers.
        view.hideRetryButton()

        // Listener and probe URL are set before startObserving so the first check already reports
        // here and probes the active environment's URL.
        connectionObserver.listener = this
        connectionObserver.probeUrl = EnvConfigHolder.currentEnv.webViewUrl
    }

    /** Checks again each time the screen comes back, e.g. from the preferences. */
    fun onResume() {
        connectionObserver.startObserving()
    }

    fun onDestroy() {
        connectionObserver.stopObserving()
    }

    fun openSettingsClicked() {
        view.startPreferences()
    }

    /** Retry: leaves through the exit transition back to the main screen. */
    fun onActionClicked() {
        view.runExitTransition(view::relaunchMainActivity)
    }

    override fun onConnectionLost() {
        view.hideRetryButton()
    }

    override fun onConnectionEstablished() {
        // Observing stops once the server answers, so no further checks run or report.
        connectionObserver.stopObserving()
        view.showRetryButton()
    }
}
