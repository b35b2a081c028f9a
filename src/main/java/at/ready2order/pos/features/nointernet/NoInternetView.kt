package at.ready2order.pos.features.nointernet

/**
 * What the no-internet screen offers its presenter.
 */
interface NoInternetView {
    /** Plays the exit transition, then calls [onComplete]. */
    fun runExitTransition(onComplete: () -> Unit)

    fun startPreferences()

    /** Brings MainActivity back with the request to reload its web view. */
    fun relaunchMainActivity()

    /**
     * Hiding and showing are separate calls, so the presenter has to show the button again itself.
     */
    fun hideRetryButton()

    fun showRetryButton()

    /** Plays the exit transition after a short delay. */
    fun scheduleTransitionDelay()
}
