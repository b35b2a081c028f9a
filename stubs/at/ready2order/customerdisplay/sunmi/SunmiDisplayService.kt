// Stand-in for the Sunmi customer display service (the secondary screen's presentation service, not in the tree):
// only the members the app calls. It keeps one web view for the second screen and records what it was told.
package at.ready2order.customerdisplay.sunmi

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.webkit.WebView

class SunmiDisplayService : Service() {

    inner class LocalBinder : Binder() {
        val service: SunmiDisplayService get() = this@SunmiDisplayService
    }

    private val binder = LocalBinder()

    /** The web view shown on the second screen, made on the first attach. */
    var webView: WebView? = null
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "ACTION_STOP_FOREGROUND_SERVICE") stopSelf()
        return START_NOT_STICKY
    }

    /** Hands the second screen's web view to a window the page opened. */
    fun attachWebView(transport: WebView.WebViewTransport) {
        val view = webView ?: WebView(this).also { webView = it }
        transport.webView = view
    }
}
