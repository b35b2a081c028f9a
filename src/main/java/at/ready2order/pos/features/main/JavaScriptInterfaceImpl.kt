/*
 * Receives the calls the web page makes on this object from JavaScript and passes them on. JSON
 * messages are checked and handed to the message manager together with this bridge; the other
 * methods delegate to the printing, cash drawer, analytics and login dependencies. Only methods
 * marked @JavascriptInterface can be called by the page, and WebView runs them on its own
 * background thread, not on the main thread. printDirect holds that thread until its trigger call
 * finishes.
 */
package at.ready2order.pos.features.main

import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsEvent
import app.jsbridge.JavaScriptCallback
import app.login.LoginListener
import app.payment2.PaymentLauncher
import app.printing.CashDrawerOpenRoutine
import app.query.AdapterProvider
import app.webview3.WebViewController
import at.ready2order.jsmessaging.ParseError
import at.ready2order.pos.features.eventtracker.FirebaseEventTracker
import at.ready2order.pos.features.javascript.JSMessageDelegate
import at.ready2order.printing.AIOCashDrawerService
import at.ready2order.printing.LegacyPrinterDiscoveryService
import at.ready2order.printing.PrintingExperienceService
import at.ready2order.printing.trigger.PrintingTriggerService
import dagger.Lazy
import display.DisplayManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.AppLog
import org.json.JSONException
import org.json.JSONObject
import payment.Terminal
import permissions.PermissionHandler
import trigger.PrintTrigger
import trigger.PrintTriggerEvent

/**
 * The `android` bridge of the main web view. The page's JS messages go to the message manager;
 * every other method is a plain call into one dependency.
 */
class JavaScriptInterfaceImpl(
    val activity: AppCompatActivity,
    private val jsMessageManager: JavaScriptCallback,
    private val eventTracker: FirebaseEventTracker,
    val installReferrerProvider: AdapterProvider,
    val paymentLauncher: PaymentLauncher,
    val terminalCallbacks: Terminal.TerminalCallbacks,
    private val cashDrawerService: AIOCashDrawerService,
    val webViewController: Lazy<WebViewController>,
    val displayManager: DisplayManager,
    val secondDisplayManager: DisplayManager,
    val permissionHandler: PermissionHandler,
    private val printingExperienceService: PrintingExperienceService,
    private val printingTriggerService: PrintingTriggerService,
    private val legacyPrinterDiscoveryService: LegacyPrinterDiscoveryService,
    val jsMessageListener: JSMessageDelegate,
    private val loginListener: LoginListener,
) {

    @JavascriptInterface
    fun postMessage(message: String) {
        // The message is parsed only to check that it is valid JSON; the parsed object is dropped
        // and the raw string is dispatched.
        try {
            JSONObject(message)
        } catch (e: JSONException) {
            AppLog.tag("JavaScriptInterface").warn("Failed to parse js message %s", e, message)
            // A malformed message is answered with a ParseError through the delegate, and nothing
            // is dispatched.
            jsMessageListener.onError(ParseError())
            return
        }
        jsMessageManager.dispatch(message, this)
    }

    @JavascriptInterface
    fun enablePrintingV1(printAccessCode: String) = printingExperienceService.enablePrintingV1(printAccessCode)

    @JavascriptInterface
    fun enablePrintingV2(deviceId: Int, apiToken: String) = printingExperienceService.enablePrintingV2(deviceId, apiToken)

    @JavascriptInterface
    fun disablePrintingV1() = printingExperienceService.disablePrintingV1()

    // The job is in the payload, so it is triggered here and not through onTrigger, whose one-slot buffer drops a
    // trigger that comes while two are pending.
    @JavascriptInterface
    fun printDirect(json: String) = runBlocking {
        // runBlocking holds the bridge thread until triggerPrinting returns, so the page's call
        // ends only after the trigger has been handed over. A json string that is not a JSON
        // object throws JSONException before that.
        PrintingTriggerService.triggerPrinting(printingTriggerService, PrintTriggerEvent(PrintTrigger.WEB_APP_DIRECT_PRINT, JSONObject(json)))
    }

    /**
     * This goes through onTrigger with a null payload, not through the blocking call that
     * printDirect uses.
     */
    @JavascriptInterface
    fun pollPrintJobs() = printingTriggerService.onTrigger(PrintTrigger.WEB_APP_POLL, null)

    @JavascriptInterface
    fun discoverPrinters(runId: String) = legacyPrinterDiscoveryService.start(runId)

    @JavascriptInterface
    fun openCashDrawer() {
        // The routine runs in the cash drawer service's scope, so the bridge call returns before
        // the drawer opens and the work lasts only as long as that scope.
        cashDrawerService.scope.launch { CashDrawerOpenRoutine().open() }
    }

    @JavascriptInterface
    fun trackEvent(name: String, params: String) {
        val json = JSONObject(params)
        // Every value is read with getString, which turns {"items":3} into the string "3". A
        // params string that is not a JSON object throws JSONException back through the bridge.
        eventTracker.trackEvent(AnalyticsEvent(name, json.keys().asSequence().associateWith { json.getString(it) }))
    }

    @JavascriptInterface
    fun onLogin(accountId: String) = loginListener.onLogin(accountId)
}
