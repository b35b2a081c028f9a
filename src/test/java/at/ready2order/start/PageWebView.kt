package at.ready2order.start

import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Plays the page inside the app's web views: every script that the app sends into a page is
 * kept, in order, so that the start command and the tests can read what the page was told.
 */
@Implements(WebView::class)
class PageWebView : ShadowWebView() {

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // The script is recorded before the shadow handles it, so every script is kept, in the
        // order the app sent it.
        scripts += script
        super.evaluateJavascript(script, callback)
    }

    companion object {
        /**
         * One list is shared by every web view and lives across tests. Only Start.printScripts
         * empties it, after printing.
         */
        val scripts = mutableListOf<String>()
    }
}
