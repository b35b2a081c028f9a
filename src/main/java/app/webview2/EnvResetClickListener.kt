/*
 * Dialog button handler that writes an entry keyed by envKey through the owner's prefsRepo, then
 * restarts the app with the given context.
 */
package app.webview2

import android.content.Context
import android.content.DialogInterface
import app.util.AppUtils

class EnvResetClickListener(
    val owner: MainWebViewClient,
    val envKey: String,
    val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.prefsRepo.put("", envKey)
        AppUtils.restartApp(context)
    }
}
