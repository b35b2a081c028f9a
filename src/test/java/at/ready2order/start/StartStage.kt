package at.ready2order.start

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.room.Room
import app.env.EnvConfigHolder
import at.ready2order.logging.repo.LogDatabase
import at.ready2order.pos.features.preferences.PreferencesActivity
import at.ready2order.ready2orderpos.R
import at.ready2order.ready2orderpos.Ready2OrderApplication
import at.tecs.androidnatali.NataliEcrPeer
import backend.BackendStandIn
import backend.LogStandIn
import com.google.firebase.analytics.FirebaseAnalytics
import devices.StarPrinterStandIn
import logging.AppLog
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * What the start command runs the app against: the backend stand-in (app config, push, GraphQL, V1 print jobs,
 * payment reports, log upload), a Star LAN printer and the TECS terminal on 127.0.0.1, and the CardComplete
 * terminal app's answer; with the host lines that drive them (see [host]).
 */
object StartStage {
    lateinit var backend: BackendStandIn
    lateinit var printer: StarPrinterStandIn
    private var tecs: NataliEcrPeer? = null

    /** The CardComplete app's answer to the next request (transaction code, terminal code); null: no answer yet. */
    private var terminal: Pair<Int, Int>? = null

    /**
     * Before the app starts: the HTTPS client trusts the logging host's certificate, and the system's handler of
     * uncaught exceptions (which the app wraps) tells what reaches it.
     */
    fun beforeTheApp() {
        // The app wraps this handler, so it must be set before the app starts. It prints instead
        // of failing the run.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> println("system -> uncaught in ${thread.name}: $e") }
        LogStandIn.trustLoggingHost()
    }

    /** Starts the stand-ins and stores the dev code of the local environment, which the app reads as it starts. */
    fun start(context: Context) {
        backend = BackendStandIn(0)
        printer = StarPrinterStandIn()
        backend.logs.startLoggingHost()
        // commit writes at once, so loadFromPreferences reads the code. This must come before the
        // launch.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.preferences_key_dev_code), "hostname:localhost:${backend.httpPort}").commit()
        EnvConfigHolder.loadFromPreferences(context)
    }

    /** Plays the terminal app the payment started, once its answer is set. */
    fun answerTerminal(activity: Activity) {
        // Nothing happens until "!terminal" sets an answer and the app has started an activity for
        // a result.
        val (transactionCode, terminalCode) = terminal ?: return
        val request = shadowOf(activity).peekNextStartedActivityForResult() ?: return
        // The request is taken off the list and the answer cleared, so one "!terminal" answers one
        // request.
        shadowOf(activity).nextStartedActivityForResult
        terminal = null
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, cardCompleteAnswer(request.intent, transactionCode, terminalCode))
    }

    /** The CardComplete app's answer to [request] (transaction code 0 approves, else the terminal's code). */
    fun cardCompleteAnswer(request: Intent, transactionCode: Int, terminalCode: Int): Intent = Intent()
        .putExtra("TransactionResultCode", transactionCode).putExtra("TerminalResultData", Bundle().apply {
            // toByte keeps the low 8 bits: 300 becomes 44.
            putByte("ResultCode", terminalCode.toByte())
            // The amount is copied from the request, or -1 when the request has none.
            putLong("Amount", request.getLongExtra("Amount", -1))
            putString("CardName", "VISA")
            putString("ReceiptNumber", "42")
        })

    /**
     * Host lines of the stand-ins: `!backend` (what the backend got), `!backend refuse N` (refuse the next N payment
     * reports), `!hold CODE {job}` (a V1 print job for an access code), `!queue DEVICE TARGET TEXT` (a V2 job),
     * `!publish CHANNEL`, `!printer` (what the Star printer printed), `!terminal approved|declined` (the CardComplete
     * app's answer), `!tecs on|off`, `!logHost on|off`, `!log N TEXT` (N lines through the app's logger), `!logs`
     * (the log database's rows), `!crash` (an exception on a thread),
     * `!mode` (the app mode and the wake locks held), `!analytics` (the events and user properties logged),
     * `!devCode CODE` (typed into the preferences screen, then restart), `!keyboard on|off`.
     * Returns the activity that shows afterwards, or null when the line is none of these.
     */
    fun host(activity: Activity, words: List<String>): Activity? {
        val rest = words.drop(1)
        when (words[0]) {
            "backend" -> if (rest.firstOrNull() == "refuse") backend.payments.refuse.set(rest[1].toInt()) else println(
                "backend: subscriptions=${backend.subscriptions} printFetches=${backend.print.fetches.size} " +
                    "printed=${backend.print.printed} pulls=${backend.graphql.pulls} results=${backend.graphql.results} " +
                    "discoveries=${backend.graphql.discoveries} payments=${backend.payments.reports} invoiceCookies=${backend.invoices.cookies} logUploads=" +
                    backend.logs.uploads.map { it.getJSONArray("logs").length().toString() + " lines from " + it.getJSONObject("deviceProperties") }
            )
            "hold" -> backend.print.hold(rest[0], JSONObject(rest.drop(1).joinToString(" ")))
            "queue" -> println("job ${backend.graphql.queueTextJob(rest[0].toInt(), rest[1], rest.drop(2).joinToString(" "))} queued")
            "publish" -> backend.publish(rest[0], JSONObject())
            "printer" -> println("printer: " + printer.text().replace(Regex("[^\\x20-\\x7e\n]+"), " ").lines().map { it.trim() }.filter { it.isNotEmpty() })
            "terminal" -> terminal = if (rest[0] == "approved") 0 to 0 else 1 to 5
            "tecs" -> if (rest[0] == "on") tecs = NataliEcrPeer().start() else tecs?.close()
            "logHost" -> if (rest[0] == "on") backend.logs.startLoggingHost() else backend.logs.stopLoggingHost()
            "log" -> repeat(rest[0].toInt()) { AppLog.i("${rest.drop(1).joinToString(" ")} $it") }
            "mode" -> println("mode: ${(activity.application as Ready2OrderApplication).modeController.mode.value}, wake locks held: " +
                WakeLocks.made.filterValues { it.isHeld }.keys)
            "logs" -> logRows(activity).let { rows -> println("log database: ${rows.size} rows ${rows.takeLast(3)}") }
            "crash" -> Thread({ throw IllegalStateException("crash from the start command") }, "crash").apply { start(); join() }
            "devCode" -> return devCode(activity, rest.joinToString(" "))
            "analytics" -> FirebaseAnalytics.getInstance(activity).let { analytics -> println("analytics: events=" +
                analytics.events.map { (name, params) -> "$name${params?.keySet()?.associateWith { params.get(it) }.orEmpty()}" } +
                " userProperties=${analytics.userProperties}") }
            "keyboard" -> Start.controller!!.configurationChange(Configuration(activity.resources.configuration).apply {
                hardKeyboardHidden = if (rest[0] == "on") Configuration.HARDKEYBOARDHIDDEN_NO else Configuration.HARDKEYBOARDHIDDEN_YES
            })
            else -> return null
        }
        return activity
    }

    /**
     * A Room instance of its own on "r2o.db", closed after the read.
     */
    private fun logRows(context: Context) = Room.databaseBuilder(context, LogDatabase::class.java, "r2o.db")
        .allowMainThreadQueries().build().let { db -> db.logDao().getLogs().map { "${it.level} ${it.tag}: ${it.message}" }.also { db.close() } }

    /** Opens the preferences screen, types the code into the dev-code dialog, goes back and restarts when asked. */
    private fun devCode(main: Activity, code: String): Activity {
        // The preferences screen is built outside the stack, and open never sees it.
        val screen = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get() as AppCompatActivity
        val fragment = screen.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        fragment.findPreference<androidx.preference.Preference>(screen.getString(R.string.preferences_key_dev_code))!!.performClick()
        ShadowLooper.idleMainLooper()
        // The count is taken before OK is pressed, so only a toast that the press shows is
        // printed.
        val toasts = ShadowToast.shownToastCount()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        if (ShadowToast.shownToastCount() > toasts) println("app -> toast: ${ShadowToast.getTextOfLatestToast()}")
        screen.onBackPressed()
        val ask = ShadowDialog.getLatestDialog() as? AlertDialog
        // A second dialog that shows after going back is confirmed.
        if (ask != null && ask !== dialog && ask.isShowing) ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Without a restart intent, the main screen stays.
        val restart = shadowOf(screen).nextStartedActivity ?: return main
        println("app -> restarts ${restart.component?.className}")
        return Start.open(main, restart).also { println(Start.describe(it.window.decorView)) }
    }
}
