package app.login

import app.analytics.KeyValueProperty
import app.inject.core.AppStore
import at.ready2order.pos.features.eventtracker.FirebaseEventTracker

/** Keeps the logged-in account and hands it to the event tracker, at start and at each login. */
class LoginService(
    private val prefsRepo: AppStore,
    private val eventTracker: FirebaseEventTracker,
) : Initializer, LoginListener {

    override fun initialize() {
        // An empty default means no stored account, and nothing is tracked.
        val accountId = prefsRepo.get("", KEY_ACCOUNT_ID)
        if (accountId.isNotEmpty()) eventTracker.trackUserProperty(KeyValueProperty(KEY_ACCOUNT_ID, accountId))
    }

    override fun onLogin(accountId: String) {
        // Store first, so initialize reads and reports the new id.
        prefsRepo.put(accountId, KEY_ACCOUNT_ID)
        initialize()
    }

    companion object {
        const val KEY_ACCOUNT_ID = "accountId"
    }
}
