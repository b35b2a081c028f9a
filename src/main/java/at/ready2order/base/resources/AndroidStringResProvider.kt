/*
 * Supplies the dev-code preference key by reading the preferences_key_dev_code string resource
 * through the injected Context.
 */
package at.ready2order.base.resources

import android.content.Context
import at.ready2order.ready2orderpos.R
import strings.StringResProvider
import javax.inject.Inject

class AndroidStringResProvider @Inject constructor(
    @JvmField val context: Context
) : StringResProvider {
    override fun getDevCodeKey(): String {
        return context.getString(R.string.preferences_key_dev_code)
    }
}
