/*
 * Hosts the web app in the main web view and connects it to the payment terminal, the
 * screen-wiring coroutines and the printing broadcasts. onCreate has to run first. It binds the
 * layout's views, attaches the web view and the terminal service, starts three screen coroutines
 * in screenScope, and registers the receiver that updates the printing progress bar or shows
 * alerts; onDestroy unregisters that receiver. Lifecycle calls go to the web view controller and
 * the mode controller, every touch feeds the view model's energy-save logic, and the terminal
 * service sees each activity result first.
 */
package at.ready2order.pos.features.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import analytics.EventTracker
import app.device.AppVisibility
import app.permissions.PermissionLauncherFactory
import app.ui.progress.ProgressBarController
import app.webview.KeyboardObserver
import app.wiring.launchBrightness
import app.wiring.launchScreenOn
import app.wiring.runTerminalModeCoroutine
import app.webview3.WebViewController
import at.ready2order.pos.features.javascript.handler.TransactionHandler
import at.ready2order.pos.features.main.webview.R2OWebView
import at.ready2order.pos.features.mode.ModeController
import at.ready2order.printer.spooler.PrintingSpooler
import at.ready2order.printing.PrintingExperienceService
import at.ready2order.printing.trigger.PrintingTriggerService
import at.ready2order.printing.v1.PrintingServiceV1
import at.ready2order.ready2orderpos.R
import at.ready2order.ready2pay.TerminalServiceImpl
import at.ready2order.utils.BarcodeScannerHandler
import at.ready2order.view.ViewModelFactory
import dagger.android.support.DaggerAppCompatActivity
import display.DisplayManager
import handling.PrintingOptions
import json.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import payment.Terminal
import permissions.PermissionHandler

/**
 * The main screen: the shop's web app in the main web view, with the printing progress bar and
 * the alerts that the printing services broadcast.
 */
class MainActivity : DaggerAppCompatActivity(), WebViewController.WebViewTransportListener,
    Terminal.TerminalCallbacks, PrintingOptions, PermissionLauncherFactory {

    /**
     * These lateinit fields have to be assigned before onCreate reads them; reading one that is
     * still unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var mainWebView: WebViewController
    lateinit var eventTracker: EventTracker
    lateinit var barcodeScannerHandler: BarcodeScannerHandler
    lateinit var permissionHandler: PermissionHandler
    lateinit var displayManager: DisplayManager
    lateinit var terminalService: TerminalServiceImpl
    lateinit var jsonParser: JsonParser
    lateinit var printingSpooler: PrintingSpooler
    lateinit var printingTriggerService: PrintingTriggerService
    lateinit var printingServiceV1: PrintingServiceV1
    lateinit var printingExperienceService: PrintingExperienceService
    lateinit var instance: MainActivity
    lateinit var modeSink: ModeController
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var transactionHandler: TransactionHandler

    /**
     * Created on first read, which happens in onCreate when the terminal-mode coroutine starts, so
     * viewModelFactory must be set by then. ViewModelProvider returns the same instance across
     * configuration changes.
     */
    val screenViewModel: ScreenViewModel by lazy { ViewModelProvider(this, viewModelFactory)[ScreenViewModel::class.java] }

    /**
     * Assigned in onCreate before the receiver is registered, so onReceive always finds it set.
     */
    private lateinit var progressBar: ProgressBar

    /** Runs the screen wiring (screen on, brightness, terminal mode) while the activity lives. */
    private val screenScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // A missing "progress" extra resets the bar to 0.
                SHOW_PROGRESSBAR -> progressBar.progress = intent.getIntExtra("progress", 0)
                // Only the exact string "RED" turns the bar red; any other color, or none,
                // switches it back to the app blue.
                SET_PRINTING_PROGRESSBAR_COLOR -> progressBar.progressTintList = ColorStateList.valueOf(
                    if (intent.getStringExtra("color") == "RED") Color.RED else getColor(R.color.r2o_blue)
                )
                // Each SHOW_ALERT broadcast opens its own dialog on this activity, and its OK
                // button only dismisses it.
                SHOW_ALERT -> AlertDialog.Builder(this@MainActivity)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("msg"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The !! fails at once if the layout lacks this view.
        progressBar = findViewById<ProgressBar>(R.id.printingProgress)!!
        // The page progress bar and the transaction spinner are stored in ProgressBarController's
        // fields so that code outside this activity can reach them.
        ProgressBarController.mainBar = findViewById(R.id.pageProgress)
        ProgressBarController.spinner = findViewById(R.id.transactionSpinner)
        mainWebView.setWebView(findViewById<R2OWebView>(R.id.webView)!!)
        terminalService.attachActivity(this)
        // Dispatchers.Main does not run a launched coroutine immediately, so these three
        // coroutines start only after the current main-thread work, including the rest of
        // onCreate, has finished.
        screenScope.launch { launchScreenOn(this@MainActivity) }
        screenScope.launch { launchBrightness(this@MainActivity) }
        // This is the first read of screenViewModel, so the view model is created here.
        screenScope.launch { runTerminalModeCoroutine(screenViewModel) }
        terminalService.finish(this)
        val filter = IntentFilter().apply {
            addAction(SHOW_PROGRESSBAR)
            addAction(SET_PRINTING_PROGRESSBAR_COLOR)
            addAction(SHOW_ALERT)
        }
        // From API 33 a receiver can be given an export flag, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app. Older versions take the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, filter)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an intent with EXTRA_RELOAD_WEB_VIEW set to true reloads the page; every new intent
        // still goes to the terminal service.
        if (intent.getBooleanExtra(EXTRA_RELOAD_WEB_VIEW, false)) mainWebView.reload()
        terminalService.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The mode controller sees the app as FOREGROUND only between onResume and onPause.
        modeSink.setVisibility(AppVisibility.FOREGROUND)
        mainWebView.onResume()
    }

    override fun onPause() {
        // The steps run in the reverse order of onResume: the web view is paused first, then the
        // visibility changes, then super.onPause runs.
        mainWebView.onPause()
        modeSink.setVisibility(AppVisibility.OTHER)
        super.onPause()
    }

    override fun onStop() {
        mainWebView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // Ends the receiver and the screen coroutines that onCreate started, so neither touches
        // the views after the activity is gone.
        unregisterReceiver(broadcastReceiver)
        screenScope.cancel()
        super.onDestroy()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Every touch emits a tap event for the energy-save logic before normal dispatch, even a
        // touch that a child view consumes.
        screenViewModel.onScreenTapped()
        return super.dispatchTouchEvent(event)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The terminal service gets the first claim on each result; only the results it reports as
        // not handled reach the default handling.
        if (!terminalService.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        barcodeScannerHandler.handleConfiguration(newConfig)
    }

    override fun onTransport(webViewTransport: WebView.WebViewTransport) {
        displayManager.attachWebView(webViewTransport)
    }

    /**
     * Each call registers a new launcher. registerForActivityResult must be called before the
     * activity reaches STARTED, or it throws IllegalStateException, so callers have to register
     * early.
     */
    override fun registerPermissionLauncher(
        callback: ActivityResultCallback<Map<String, Boolean>>,
    ): ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), callback)

    /** Told when the on-screen keyboard shows or hides. */
    internal interface KeyboardCallback : KeyboardObserver.Callback

    companion object {
        const val NO_VALUE = ""
        /**
         * Extra key checked in onNewIntent to decide whether the page reloads.
         */
        const val EXTRA_RELOAD_WEB_VIEW = "MainActivity.reloadWebView"
        const val SHOW_PROGRESSBAR = "SHOW_PROGRESSBAR"
        const val SET_PRINTING_PROGRESSBAR_COLOR = "SET_PRINTING_PROGRESSBAR_COLOR"
        const val SHOW_ALERT = "SHOW_ALERT"
    }
}
