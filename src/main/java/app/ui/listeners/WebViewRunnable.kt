/*
 * BrowserDownloadListener posts this with kind 0 through runOnUiThread when the WebView tries to
 * download a file that is not a PDF. The dialog is built from the WebView's own context.
 */
package app.ui.listeners

import androidx.appcompat.app.AlertDialog
import at.ready2order.pos.features.browser.BrowserActivity
import at.ready2order.ready2orderpos.R
import at.ready2order.pos.features.main.webview.R2OWebView

/**
 * Runs one of the [webView] actions selected by [kind]: kind 0 shows the unsupported-download
 * dialog, any other kind reloads the page.
 */
class WebViewRunnable(val webView: R2OWebView, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val flags = BrowserActivity.DEFAULT_FLAGS

                // Because the positive button has a null listener, tapping it only dismisses the
                // dialog. setCancelable(true) also lets the back button close it.
                AlertDialog
                    .Builder(webView.context)
                    .setTitle(R.string.file_download_not_supported_error_dialog_title)
                    .setMessage(R.string.file_download_not_supported_error_dialog_body)
                    .setPositiveButton(
                        R.string.file_download_not_supported_error_dialog_button_positive,
                        null
                    )
                    .setCancelable(true)
                    .show()
            }
            else -> webView.reload()
        }
    }
}
