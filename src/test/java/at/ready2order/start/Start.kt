package at.ready2order.start

import android.app.Activity
import app.printer.jpos.StandInBixolonShadowDevice
import at.ready2order.discovery.StarLanAddresses
import at.ready2order.discovery.StarLanSearch
import cashdrawer.usb.StandInUsbDrawerConnection
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.content.pm.ActivityInfo
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.widget.AdapterView
import app.env.EnvConfigHolder
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
@Config(shadows = [PageWebView::class, WakeLocks::class, StandInBixolonShadowDevice::class, StandInUsbDrawerConnection::class,
    StarLanSearch::class, StarLanAddresses::class, Keyguard::class])
class Start {

    @Test
    fun start() {
        StartStage.start(RuntimeEnvironment.getApplication())
        StartDevices.start(RuntimeEnvironment.getApplication())
        var activity = shown(launch())
        println(describe(activity.window.decorView))
        val lines = LinkedBlockingQueue<String>()
        // A daemon thread, so a readLine still blocked on input cannot keep the JVM alive. END
        // goes on the queue after the last line.
        thread(isDaemon = true) { generateSequence(::readLine).forEach(lines::put); lines.put(END) }
        // The main thread runs on while the page waits: lines are taken as they come, a bridge call once the one
        // before it has returned (the page's script thread makes one call at a time), "!sleep N" holds the next line
        // or the end of input.
        var caller: Thread? = null
        // next holds a line that was read but not yet taken; it is tried again on every round
        // until it is taken.
        var next: String? = null
        // This is set by "!sleep". No line, and not the end of input, is taken before this time.
        var holdUntil = 0L
        // When the running bridge call began. Lines wait on it for at most 2 s.
        var callStart = 0L
        // Input ends at this time. It is set once END is reached, and it is pushed back while a
        // bridge call runs.
        var end = Long.MAX_VALUE
        // A running bridge call can push end back, but never past cap.
        var cap = Long.MAX_VALUE
        while (System.currentTimeMillis() < end) {
            // A short poll keeps the rounds going, so the main looper keeps running while no line
            // comes.
            if (next == null) next = lines.poll(10, TimeUnit.MILLISECONDS)
            val line = next
            val now = System.currentTimeMillis()
            val taken = when {
                line == null -> false
                // END is never taken, so it stays in next. The end is set only the first time: the
                // app gets 2 s more, and 60 s at most.
                line == END && now >= holdUntil -> false.also { if (end == Long.MAX_VALUE) { end = now + 2_000; cap = now + 60_000 } }
                // Everything waits during a sleep. While a call runs, lines wait for its first 2
                // s. After that, "!" lines may go, for instance to answer what the call waits on.
                now < holdUntil || caller?.isAlive == true && now < callStart + 2_000 -> false
                // "!sleep 3" holds the next line for 3000 ms. A word that is not a number throws
                // outside runCatching and stops the run.
                line.startsWith("!sleep ") -> true.also { holdUntil = now + line.substringAfter(' ').trim().toLong() * 1000 }
                line.startsWith("!") -> true.also {
                    runCatching {
                        println("page -> $line")
                        activity = host(activity, line)
                    }.onFailure { println("error: $it") }
                }
                // A bridge call waits until the one before it has returned, because the page makes
                // one call at a time.
                caller?.isAlive == true -> false
                else -> true.also {
                    // Blank lines are taken and dropped.
                    if (line.isNotBlank()) runCatching { println("page -> $line"); caller = callAsync(bridgeOf(activity), line) { println("error: $it") }; callStart = now }
                        .onFailure { println("error: $it") }
                }
            }
            // A line that was not taken is kept for the next round.
            if (taken) next = null
            // Example: with END at t=0, end is 2000 and cap is 60000. If a call still runs at
            // t=5000, end becomes 7000.
            if (caller?.isAlive == true && end < Long.MAX_VALUE) end = minOf(maxOf(end, now + 2_000), cap)
            ShadowLooper.idleMainLooper()
            StartStage.answerTerminal(activity)
            activity = show(activity)
            // A finishing activity with one below it goes back. The task's only activity is left
            // as it is.
            if (activity.isFinishing && below.isNotEmpty()) activity = back(activity).also { println("app -> back to ${it.javaClass.name}") }
        }
    }

    /**
     * This is the dialog last printed, so a dialog that stays open is printed once, not on every
     * round.
     */
    private var dialogShown: Dialog? = null

    /**
     * Prints what the app did: scripts into the page, activities and services started, a dialog it opened; an
     * activity of the app's own package is shown. Returns the activity showing.
     */
    private fun show(activity: Activity): Activity {
        runServices(activity)
        printScripts()
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // The dialogs are compared by identity, so a new dialog is printed even when its texts are
        // the same.
        if (dialog != null && dialog !== dialogShown) println("app -> dialog: ${texts(dialog.window!!.decorView)}")
        dialogShown = dialog
        // Reading nextStartedActivity takes the intent off the list, so each start is handled
        // once.
        val intent = shadowOf(activity.application).nextStartedActivity ?: return activity
        println("app -> starts ${intent.component?.className ?: "${intent.action} ${intent.data} ${intent.type}"}")
        // Activities of other packages are only printed, never shown.
        if (intent.component?.packageName != activity.packageName) return activity
        return open(activity, intent).also { ShadowLooper.idleMainLooper(); println(describe(it.window.decorView)) }
    }

    companion object {
        /**
         * This marks the end of input. It is compared by value, so an input line equal to it would
         * also end the input.
         */
        private const val END = "\u0000end"

        /** The controller of the activity last launched (configuration changes). */
        var controller: ActivityController<out Activity>? = null
        /**
         * The controller of each activity on the stack, filled by shown. Activities without an
         * entry are finished but not driven through their lifecycle.
         */
        private val controllers = HashMap<Activity, ActivityController<out Activity>>()

        /** The activities below the one showing, the task's first at 0. */
        val below = ArrayList<Activity>()

        /**
         * Runs once, before the test method.
         */
        @BeforeClass
        @JvmStatic
        fun beforeTheApp() = StartStage.beforeTheApp()

        /** The page opens a window, as the web view asks its chrome client; returns the window's transport. */
        fun openWindow(webView: WebView): WebView.WebViewTransport = webView.WebViewTransport().also { transport ->
            shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true,
                Handler(Looper.getMainLooper()).obtainMessage().apply { obj = transport })
        }

        /** Runs the main looper until [condition] holds; fails after [timeoutMillis]. */
        fun waitFor(timeoutMillis: Long, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (!condition()) {
                // The condition is checked before the clock, so a condition that already holds
                // never times out.
                org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end)
                ShadowLooper.idleMainLooper()
                // The sleep lets other threads move between rounds of the main looper.
                Thread.sleep(50)
            }
        }

        /** Starts the manifest's launcher activity (or the one [intent] names) and lets its first frame settle. */
        fun launch(intent: Intent? = null): Activity {
            val context = RuntimeEnvironment.getApplication()
            // The !! fails when the manifest names no launcher activity.
            val start = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            val activityClass = Class.forName(start.component!!.className).asSubclass(Activity::class.java)
            // launch sets controller, and shown reads it straight after. Nothing may launch
            // between the two.
            return Robolectric.buildActivity(activityClass, start).setup().also { controller = it }.get()
        }

        /**
         * Shows the activity of the app that [intent] starts over [top], as Android does: CLEAR_TASK finishes the
         * task; CLEAR_TOP (or a singleTask activity) goes back to the one already there, finishing those above it,
         * and hands it the intent (singleTask, SINGLE_TOP) or makes it anew; else the new one covers [top].
         */
        fun open(top: Activity, intent: Intent): Activity {
            // The stack runs bottom to top, the showing activity last.
            val stack = below + top
            val info = top.packageManager.getActivityInfo(intent.component!!, 0)
            val clearTask = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
            // CLEAR_TASK picks the task's first activity. Otherwise the topmost activity of the
            // same class is picked, and only with CLEAR_TOP or singleTask.
            val there = if (clearTask) stack.first() else stack.lastOrNull { it.javaClass.name == info.name }?.takeIf {
                intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
            }
            // Order as in Android: the top is paused, the new activity resumes, then the old top
            // is stopped and goes below.
            if (there == null) return controllers[top]?.pause().let { shown(launch(intent)).also { controllers[top]?.stop(); below += top } }
            // Only the top was resumed, so only the top is paused before it is destroyed.
            stack.drop(stack.indexOf(there) + 1).forEach { close(it, it === top) }
            // Only the activities under the one kept stay below.
            below.retainAll(stack.take(stack.indexOf(there)).toSet())
            if (!clearTask && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)) {
                // An activity under the top was stopped, so it restarts and resumes after taking
                // the intent.
                controllers[there]!!.newIntent(intent).apply { if (there !== top) restart().resume() }
                return there
            }
            // Otherwise the kept activity is finished too, and a new one is made from the intent.
            // CLEAR_TASK always ends here.
            close(there, there === top)
            return shown(launch(intent))
        }

        /**
         * This needs the controller that launch has just set.
         */
        private fun shown(activity: Activity) = activity.also { controllers[it] = controller!! }

        /** The finishing [top] goes; the one below it shows again. */
        fun back(top: Activity): Activity = below.removeLast().also { close(top, true); controllers[it]?.restart()?.resume() }

        private fun close(activity: Activity, resumed: Boolean) {
            activity.finish()
            // Only a resumed activity is paused and stopped first. The ones below were stopped
            // already.
            controllers.remove(activity)?.run { if (resumed) pause().stop(); destroy() }
        }

        /**
         * The intent [type] is started with: the words are the arguments of its companion's `getIntent(Context, ...)`
         * (enum constant names, a URI, strings; a missing one is null), else each `KEY=VALUE` is a string extra.
         */
        private fun intentOf(context: Activity, type: Class<*>, words: List<String>): Intent {
            // Kotlin puts a companion object in a static field named Companion. A type without one
            // yields null.
            val companion = runCatching { type.getField("Companion").get(null) }.getOrNull()
            val getIntent = companion?.javaClass?.methods?.firstOrNull { it.name == "getIntent" }
                ?: return Intent(context, type).apply { words.forEach { putExtra(it.substringBefore('='), it.substringAfter('=')) } }
            // drop(1) skips the Context parameter. An enum word that matches no constant throws
            // NoSuchElementException.
            val args = getIntent.parameterTypes.drop(1).mapIndexed { i, param ->
                words.getOrNull(i)?.let { word ->
                    when {
                        param.isEnum -> param.enumConstants.first { (it as Enum<*>).name == word }
                        param == Uri::class.java -> Uri.parse(word)
                        else -> word
                    }
                }
            }
            // Overloads are not told apart: the first public getIntent found is the one called.
            return getIntent.invoke(companion, context, *args.toTypedArray()) as Intent
        }

        /**
         * Presses, as a user does, the showing dialog's button whose text is [what], else the view of the screen
         * with that text (a list item by its text) or, for `#NAME`, the view with that id name.
         */
        private fun press(activity: Activity, what: String) {
            // A showing dialog is searched before the screen beneath it.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            var view = listOfNotNull(dialog, activity.window.decorView).firstNotNullOfOrNull { root ->
                find(root, View::class.java) { if (what.startsWith("#")) idName(it) == what.drop(1) else it is TextView && it.text.toString() == what }
            } ?: error("nothing to press: $what")
            // The search climbs to the nearest ancestor with a click listener. It stops at a list,
            // so a list row gets an item click rather than a plain click.
            while (!view.hasOnClickListeners() && view.parent is View && view.parent !is AdapterView<*>) view = view.parent as View
            (view.parent as? AdapterView<*>)?.let { it.performItemClick(view, it.getPositionForView(view), 0) } ?: view.performClick()
        }

        /**
         * An id of 0 or less is none. An id that is not in the resources gives null instead of
         * throwing.
         */
        private fun idName(view: View) = if (view.id <= 0) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

        /** Creates and starts the services the app started, as Android does. */
        fun runServices(activity: Activity) = generateSequence { shadowOf(activity.application).nextStartedService }.forEach { intent ->
            val type = Class.forName(intent.component?.className ?: return@forEach).asSubclass(Service::class.java)
            println("app -> starts service ${type.name}")
            // The service is started with flags 0 and start id 1, as the first start of a service.
            Robolectric.buildService(type, intent).create().startCommand(0, 1)
        }

        /**
         * This takes the first web view in depth-first order. The !! fails on a screen that has
         * none.
         */
        fun webViewOf(activity: Activity): WebView = find(activity.window.decorView, WebView::class.java)!!

        /** The page's bridge: the main screen's `android`, or the refund page's. */
        fun bridgeOf(activity: Activity): Any = shadowOf(webViewOf(activity)).run {
            getJavascriptInterface("android") ?: getJavascriptInterface("AndroidInterfaceBridge")
        }

        /** Calls the bridge method the line names, as the page would, and lets the app answer (60 s at most). */
        fun call(bridge: Any, line: String) {
            var failure: Throwable? = null
            val caller = callAsync(bridge, line) { failure = it }
            // After 60 s the method returns, even while the call still runs. A failure is thrown
            // only once it has been recorded.
            val deadline = System.currentTimeMillis() + 60_000
            while (caller.isAlive && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                // The short join lets the main looper run between waits, so a bridge method that
                // waits on the main thread can finish.
                caller.join(10)
            }
            // The looper runs once more, for what the call posted just before it returned.
            ShadowLooper.idleMainLooper()
            failure?.let { throw it }
        }

        /**
         * Calls the bridge method the line names (a method with one parameter takes the rest of the line) on a
         * thread of its own, as the web view does while the main thread runs on.
         */
        fun callAsync(bridge: Any, line: String, onFailure: (Throwable) -> Unit): Thread {
            val name = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            // first throws when no method with the name carries @JavascriptInterface.
            val method = bridge.javaClass.methods.first {
                it.name == name && it.isAnnotationPresent(android.webkit.JavascriptInterface::class.java)
            }
            // Example: "note a b" gives ["a b"] to a one-parameter method, and "set 3 true" gives
            // ["3", "true"].
            val words = if (method.parameterCount == 1) listOf(rest) else rest.split(' ').filter { it.isNotEmpty() }
            // zip drops extra words. Too few words leave too few arguments, and invoke throws.
            // toBoolean is false for anything but "true", in any case.
            val args = method.parameterTypes.zip(words).map { (type, word) ->
                when (type) {
                    Int::class.javaPrimitiveType -> word.toInt()
                    Boolean::class.javaPrimitiveType -> word.toBoolean()
                    else -> word
                }
            }
            // The cause unwraps the InvocationTargetException, so onFailure sees what the bridge
            // method threw.
            return thread { runCatching { method.invoke(bridge, *args.toTypedArray()) }.onFailure { onFailure(it.cause ?: it) } }
        }

        /**
         * Plays the web view itself: "!loadError", "!sslError" and "!newWindow" call the main web
         * view's clients as the web view calls them when a page fails, a certificate is refused
         * or the page opens a window; "!wait N" lets N seconds of the app's clock pass; "!screen" prints the screen;
         * "!press TEXT|#ID" presses what a user presses ([press]); "!open CLASS WORD..." starts that activity of the
         * app ([intentOf]); "!cookie NAME=VALUE" is the session cookie the page got for the environment's URL.
         * Other lines go to the stand-ins ([StartStage.host], [StartDevices.host]).
         */
        fun host(activity: Activity, line: String): Activity {
            // These are lazy, so lines that need no web view work on screens that have none.
            // webViewOf throws there.
            val webView by lazy { webViewOf(activity) }
            val url by lazy { webView.url.orEmpty() }
            // A line made of "!" alone leaves no words, and words[0] throws.
            val words = line.removePrefix("!").trim().split(' ').filter { it.isNotEmpty() }
            when (words[0]) {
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
                "newWindow" -> openWindow(webView)
                "screen" -> println(describe(activity.window.decorView))
                "press" -> press(activity, words.drop(1).joinToString(" "))
                "open" -> return open(activity, intentOf(activity, Class.forName(words[1]), words.drop(2))).also { println(describe(it.window.decorView)) }
                "cookie" -> CookieManager.getInstance().setCookie(EnvConfigHolder.currentEnv.webViewUrl, words[1])
                "wait" -> ShadowLooper.idleMainLooper(words[1].toLong(), java.util.concurrent.TimeUnit.SECONDS)
                else -> return StartStage.host(activity, words)
                    ?: activity.takeIf { StartDevices.host(it, words) } ?: error("unknown host line $line")
            }
            // The app answers what the line did before the next round prints the screen.
            ShadowLooper.idleMainLooper()
            return activity
        }

        fun printScripts() {
            PageWebView.scripts.forEach { println("app -> page: $it") }
            // The list is cleared after printing, so each script is printed once.
            PageWebView.scripts.clear()
        }

        /** The texts a dialog shows, its buttons in brackets. */
        fun texts(view: View): String = when {
            // A hidden view hides its whole subtree.
            view.visibility != View.VISIBLE -> ""
            // Button is checked before TextView, because a Button is a TextView.
            view is Button -> "[${view.text}] "
            view is TextView -> if (view.text.isEmpty()) "" else "\"${view.text}\" "
            view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
            else -> ""
        }

        fun describe(view: View, indent: String = ""): String = buildString {
            append(indent).append(view.javaClass.simpleName)
            idName(view)?.let { append(" #").append(it) }
            if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
            if (view is WebView) append(" url=").append(view.url)
            if (view is WebView && shadowOf(view).reloadInvocations > 0) append(" reloaded")
            if (view is ProgressBar && !view.isIndeterminate) append(" progress=").append(view.progress)
            if (view.visibility != View.VISIBLE) append(" (hidden)")
            // A web view's own children are not described.
            if (view is ViewGroup && view !is WebView) {
                for (i in 0 until view.childCount) append('\n').append(describe(view.getChildAt(i), "$indent  "))
            }
        }

        /**
         * The search is depth-first, the view before its children, and returns the first match.
         */
        fun <T : View> find(view: View, type: Class<T>, where: (T) -> Boolean = { true }): T? = when {
            type.isInstance(view) && where(type.cast(view)) -> type.cast(view)
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type, where) }
            else -> null
        }
    }
}
