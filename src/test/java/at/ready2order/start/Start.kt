package at.ready2order.start

import android.app.Activity
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import kotlin.concurrent.thread

/**
 * The program's start, as Android would do it: the Application named in the manifest is created,
 * then the launcher activity. It prints what the screen shows, then plays the shop's web app: each
 * line of standard input names a method of the `android` bridge and its arguments (a method with
 * one parameter takes the rest of the line), and every script the app sends back into the page is
 * printed. Lines starting with '!' play the web view itself (see [host]).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
class Start {

    @Test
    fun start() {
        val activity = launch()
        println(describe(activity.window.decorView))
        val bridge = bridgeOf(activity)
        generateSequence(::readLine).forEach { line ->
            if (line.isBlank()) return@forEach
            println("page -> $line")
            runCatching { if (line.startsWith("!")) host(activity, line) else call(bridge, line) }
                .onFailure { println("error: $it") }
            printScripts()
            shadowOf(activity.application).nextStartedActivity?.let { println("app -> starts ${it.component?.className}") }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("app -> dialog: ${describe(it.window!!.decorView)}") }
        }
    }

    companion object {
        /** Starts the manifest's launcher activity and lets its first frame settle. */
        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(activityClass, intent).setup().get()
        }

        fun webViewOf(activity: Activity): WebView = find(activity.window.decorView, WebView::class.java)!!

        fun bridgeOf(activity: Activity): Any = shadowOf(webViewOf(activity)).getJavascriptInterface("android")

        /** Calls the bridge method the line names, as the page would, and lets the app answer. */
        fun call(bridge: Any, line: String) {
            val name = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            val method = bridge.javaClass.methods.first {
                it.name == name && it.isAnnotationPresent(android.webkit.JavascriptInterface::class.java)
            }
            val words = if (method.parameterCount == 1) listOf(rest) else rest.split(' ').filter { it.isNotEmpty() }
            val args = method.parameterTypes.zip(words).map { (type, word) ->
                when (type) {
                    Int::class.javaPrimitiveType -> word.toInt()
                    Boolean::class.javaPrimitiveType -> word.toBoolean()
                    else -> word
                }
            }
            // The web view calls its bridge on a thread of its own while the main thread runs on.
            var failure: Throwable? = null
            val caller = thread { runCatching { method.invoke(bridge, *args.toTypedArray()) }.onFailure { failure = it } }
            val deadline = System.currentTimeMillis() + 60_000
            while (caller.isAlive && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                caller.join(10)
            }
            ShadowLooper.idleMainLooper()
            failure?.let { throw it }
        }

        /**
         * Plays the web view itself: "!loadError", "!sslError" and "!newWindow" call the main web
         * view's clients as the web view calls them when a page fails, a certificate is refused
         * or the page opens a window; "!wait N" lets N seconds of the app's clock pass.
         */
        fun host(activity: Activity, line: String) {
            val webView = webViewOf(activity)
            val url = webView.url.orEmpty()
            when (line.removePrefix("!").trim()) {
                "loadError" -> shadowOf(webView).webViewClient.onReceivedError(webView, object : WebResourceRequest {
                    override fun getUrl() = Uri.parse(url)
                    override fun isForMainFrame() = true
                    override fun isRedirect() = false
                    override fun hasGesture() = false
                    override fun getMethod() = "GET"
                    override fun getRequestHeaders() = emptyMap<String, String>()
                }, object : WebResourceError() {
                    override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
                    override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
                })
                "sslError" -> @Suppress("DEPRECATION") shadowOf(webView).webViewClient.onReceivedSslError(
                    webView, object : SslErrorHandler() {},
                    SslError(SslError.SSL_UNTRUSTED, SslCertificate(Uri.parse(url).host, "page", "20260101000000Z", "20270101000000Z"), url),
                )
                "newWindow" -> {
                    val message = Handler(Looper.getMainLooper()).obtainMessage()
                    message.obj = webView.WebViewTransport()
                    shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message)
                }
                else -> if (line.startsWith("!wait ")) {
                    ShadowLooper.idleMainLooper(line.substringAfter("!wait ").trim().toLong(), java.util.concurrent.TimeUnit.SECONDS)
                } else {
                    error("unknown host line $line")
                }
            }
            ShadowLooper.idleMainLooper()
        }

        fun printScripts() {
            PageWebView.scripts.forEach { println("app -> page: $it") }
            PageWebView.scripts.clear()
        }

        fun describe(view: View, indent: String = ""): String = buildString {
            append(indent).append(view.javaClass.simpleName)
            if (view.id != View.NO_ID) append(" #").append(view.resources.getResourceEntryName(view.id))
            if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
            if (view is WebView) append(" url=").append(view.url)
            if (view.visibility != View.VISIBLE) append(" (hidden)")
            if (view is ViewGroup && view !is WebView) {
                for (i in 0 until view.childCount) append('\n').append(describe(view.getChildAt(i), "$indent  "))
            }
        }

        fun <T : View> find(view: View, type: Class<T>): T? = when {
            type.isInstance(view) -> type.cast(view)
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
            else -> null
        }
    }
}
