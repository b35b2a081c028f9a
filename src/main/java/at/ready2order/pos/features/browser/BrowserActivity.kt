/*
 * Shows one web page in a WebView, exposes a JavaScript bridge to it, and switches to a
 * no-internet screen when there is no connection or a page fails to load. onCreate inflates the
 * layout first; if that throws, it launches the error screen and finishes before anything touches
 * binding. After that it restores the URL, configures the WebView and its clients, and loads the
 * page only when a connection exists. The URL is saved under KEY_URL so that a recreated activity
 * reloads the same address. Back presses walk the WebView history before the activity closes.
 */
package at.ready2order.pos.features.browser

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import at.ready2order.pos.features.nointernet.NoInternetActivity
import at.ready2order.ready2orderpos.R
import app.ui.OrientationActivity
import bridge.SlimJavaScriptInterface
import app.deviceinfo.ConnectivityChecker
import javax.inject.Inject
import app.ui.listeners.BrowserDownloadListener
import logging.AppLog
import permission.PermissionCallbacks
import ui.binding.RootViewHolder
import app.webview.ErrorLoggingWebViewClient
import app.webview.WebViewVersion

class BrowserActivity : OrientationActivity(), PermissionCallbacks {

    private var url: String? = null
    private lateinit var binding: RootViewHolder

    @Inject
    lateinit var jsInterface: SlimJavaScriptInterface

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {

        // N_MR1 is API 25, so every device at or below that level keeps its base configuration and
        // ignores the override.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // Skips the override on Android 7.1 and lower to work around a WebView bug.
            AppLog.tag("BrowserActivity")
            AppLog.info("Returning early from applyOverrideConfiguration for WebView bug workaround.")
        } else {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    /**
     * The activity closes only when the WebView has no earlier page to return to.
     */
    override fun onBackPressed() {

        if (binding.view.canGoBack())
            binding.view.goBack()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // runCatching catches any throwable from inflation, which leaves binding uninitialized;
        // any later read of binding would then throw.
        val succeeded = Result.runCatching {
            binding = RootViewHolder.inflate(layoutInflater)
            setContentView(binding.root)
            return@runCatching true
        }.onFailure { throwable ->
            AppLog.tag("WebViewInflationBug")
            AppLog.error("Failed to inflate layout.", throwable)
        }.isSuccess

        // The early return is required, because every step below uses the binding that failed to
        // initialize.
        if (!succeeded) {
            NoInternetActivity.launcher.launch(this, NoInternetActivity.ErrorType.CONNECTION_ERROR)
            finish()
            return
        }

        // This runs before the WebView loads, so a recreated activity prefers the saved URL over
        // the intent extra.
        restoreUrl(savedInstanceState)

        // Page scripts reach the bridge as window.android, and registering it before loadUrl lets
        // the first page use it.
        binding.view.addJavascriptInterface(jsInterface, "android")

        /* Initialize the WebView instance. */
        with(binding.view) {

            //Javascript need to run on this WebView
            @Suppress("SetJavaScriptEnabled")
            with(settings) {

                javaScriptEnabled = true

                domStorageEnabled = true
                // Pinch zoom works, while displayZoomControls = false hides the on-screen zoom
                // buttons.
                builtInZoomControls = true
                displayZoomControls = false

                /* Set the app's user agent. */
                userAgentString = WebViewVersion.buildUserAgent(context)
            }

            //Add some clients and listeners
            webViewClient = WebClient()
            webChromeClient = ProgressChromeClient()
            // Inside with(binding.view) the unqualified this is the WebView, so the listener gets
            // the activity and the WebView.
            setDownloadListener(BrowserDownloadListener(this@BrowserActivity, this))

            /* Make sure the WebView will be focused on when opening
            * the Web Browser. */
            requestFocus(View.FOCUS_DOWN)

            // A local copy is needed because the mutable nullable property can't be smart-cast for
            // loadUrl.
            val url = this@BrowserActivity.url

            if(url == null) {
                AppLog.tag("BrowserActivity")
                AppLog.warn("Tries to load empty url")
            } else {

                // When offline, nothing is loaded and the no-network screen starts on top, while
                // this activity stays open.
                if(ConnectivityChecker.isConnected(this@BrowserActivity))
                    loadUrl(url)
                else
                    NoInternetActivity.launcher.launch(context, NoInternetActivity.ErrorType.NO_NETWORK)
            }
        }

        /* Convert the HTML-formatted string into styled text. */

        @Suppress("DEPRECATION")
        val styledText = Html.fromHtml(getString(R.string.close_second_webview), Html.FROM_HTML_MODE_LEGACY)
        binding.button.text = styledText

        /* Close the BrowserActivity whenever the user taps the 'Close' Button. */
        binding.button.setOnClickListener {

            finish()
        }
    }

    /**
     * This runs after onCreate and only reassigns url from the same bundle; it doesn't reload the
     * WebView.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreUrl(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A null url is stored as null, so on restore getString returns null and restoreUrl falls
        // back to the intent extra.
        outState.putString(KEY_URL, url)
    }

    fun restoreUrl(savedInstanceState: Bundle?) {

        // If neither source has the key, url keeps its current value (null on first creation), and
        // onCreate then logs instead of loading.
        val url = savedInstanceState?.getString(KEY_URL) ?: intent?.getStringExtra(KEY_URL)

        if(url == null) {

            AppLog.tag("BrowserActivity")
            AppLog.warn("Can't initialize browser URL because savedInstanceState and intent don't contain the expected key.")
            return
        }

        this.url = url
    }

    /**
     * The progress bar stays visible until loading reaches 100, for example VISIBLE at 45 and GONE
     * at 100.
     */
    inner class ProgressChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {

            /* A 'ProgressBar' which indicates the progress of the web
            * content being loaded onto the Web View. */

            if (newProgress < 100) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    inner class WebClient : ErrorLoggingWebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Returning false lets the WebView load every URL itself, even after the no-network screen
         * has been launched for an offline check.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            AppLog.tag("BrowserActivity")

            AppLog.debug("Loading url: $url")

            if(!ConnectivityChecker.isConnected(this@BrowserActivity)) {

                NoInternetActivity.launcher.launch(view.context, NoInternetActivity.ErrorType.NO_NETWORK)
            }

            return false
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Every error reported through this callback opens the no-network screen, whatever its
            // code, after the superclass has handled it.
            NoInternetActivity.launcher.launch(this@BrowserActivity, NoInternetActivity.ErrorType.NO_NETWORK)
        }
    }

    /**
     * Granted permissions are only logged here and trigger no follow-up action.
     */
    override fun onPermissionsGranted(permissions: List<String>?) {

        AppLog.tag("BrowserActivity")

        AppLog.debug("onPermissionsGranted called from Browser activity $permissions")
    }

    companion object {

        /**
         * The same key names the intent extra and the saved-state entry, which lets restoreUrl
         * read either source.
         */
        const val KEY_URL = "BrowserActivity.url"

        const val DEFAULT_FLAGS = 0
    }
}
