/*
 * Parses the stored install-referrer string into its four utm campaign parameters each time an
 * adapter is requested.
 */
package at.ready2order.pos.features.installreferrer

import android.content.Context
import android.net.Uri
import app.inject.core.AppStore
import app.query.AdapterProvider
import app.query.InstallReferrer

/** The install referrer kept in the preferences, read into its campaign parameters. */
class PlayReferrerTracker(
    private val context: Context,
    private val prefsRepo: AppStore,
) : AdapterProvider {

    override fun getAdapter(): InstallReferrer {
        // The "?" prefix lets Uri parse the stored string as a query. For example,
        // "utm_source=web&utm_medium=cpc" gives source "web" and medium "cpc"; any parameter that
        // is absent comes back null.
        val query = Uri.parse("?" + prefsRepo.get("", KEY_INSTALL_REFERRER))
        return InstallReferrer(
            utmSource = query.getQueryParameter("utm_source"),
            utmContent = query.getQueryParameter("utm_content"),
            utmCampaign = query.getQueryParameter("utm_campaign"),
            utmMedium = query.getQueryParameter("utm_medium"),
        )
    }

    companion object {
        const val KEY_INSTALL_REFERRER = "installReferrer"
    }
}
