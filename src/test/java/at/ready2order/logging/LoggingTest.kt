package at.ready2order.logging

import androidx.preference.PreferenceManager
import androidx.room.Room
import at.ready2order.logging.repo.LogDatabase
import at.ready2order.pos.features.preferences.PreferencesRemoteLogSettingsImpl
import at.ready2order.ready2orderpos.R
import at.ready2order.ready2orderpos.Ready2OrderApplication
import backend.BackendStandIn
import backend.LogStandIn
import logging.AppLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The log path as Ready2OrderApplication.onCreate plants it: trees -> Room log database -> upload to the fixed
 * logging host (app-logging.example:443, mapped to 127.0.0.1 by the hosts file, served by the backend stand-in
 * over TLS), and the uncaught-exception handler.
 */
@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    /**
     * Read on each access because Robolectric creates a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Ready2OrderApplication

    /** A second handle on the app's log database, to read what the trees stored. */
    private val dao by lazy {
        // Uses the app's database name. Main-thread queries must be allowed because the test reads
        // on the main thread, which Room otherwise refuses.
        Room.databaseBuilder(app, LogDatabase::class.java, "r2o.db").allowMainThreadQueries().build().logDao()
    }

    private fun messages() = dao.getLogs().map { it.message }

    /** Lets the main looper deliver (Room's LiveData) until the condition holds; at most 30 s. */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // The failure message lists what was stored, to show what did arrive.
            check(System.currentTimeMillis() < end) { "timed out; stored: ${messages()}" }
            // Runs queued main-looper work; the sleep gives background writers time.
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /** Trees and handlers of this test's app must not outlive it (Timber's forest is static). */
    @After
    fun uproot() {
        Timber.uprootAll()
        // Puts the recorder back so the next test's app wraps the recorder itself, not this app's
        // wrapper.
        Thread.setDefaultUncaughtExceptionHandler(recorder)
    }

    @Test
    fun linesAtInfoAndAboveLandInTheDatabase() {
        AppLog.tag("Shop").i("paid")
        AppLog.w("low paper")
        await { "low paper" in messages() && "paid" in messages() }
        val paid = dao.getLogs().single { it.message == "paid" }
        // Info is stored as level 200 and warn as 300.
        assertEquals("Shop" to 200, paid.tag to paid.level)
        assertEquals(300, dao.getLogs().single { it.message == "low paper" }.level)
    }

    @Test
    fun debugLinesAreStoredOnlyWhileVerboseLoggingIsOn() {
        // Verbose logging is off at this point, so this line must not be stored.
        AppLog.d("quiet")
        app.remoteLogSettings.setVerboseLogging(true)
        AppLog.d("loud")
        app.remoteLogSettings.setVerboseLogging(false)
        AppLog.d("quiet again")
        AppLog.i("marker")
        await { "loud" in messages() && "marker" in messages() }
        assertFalse(messages().toString(), "quiet" in messages() || "quiet again" in messages())

        // An "on" stored by an earlier process (its 24-hour reset never ran) reads as off and is cleared.
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val key = app.getString(R.string.preferences_key_dev_verbose_logging)
        prefs.edit().putBoolean(key, true).commit()
        // A fresh settings object reads the stored "on" as off.
        assertFalse(PreferencesRemoteLogSettingsImpl(app, prefs).isVerboseLogging())
        // With a default of true, a false result shows the key was rewritten to false.
        assertFalse(prefs.getBoolean(key, true))
    }

    @Test
    fun rowsStayWhileTheLogHostIsDownAndTheNextSyncUploadsThemWithDevicePropertiesThenDeletesThem() {
        val backend = BackendStandIn(0)
        try {
            // Together with "trigger", these make 26 rows.
            repeat(25) { AppLog.i("line $it") }
            await { messages().count { it.startsWith("line ") } == 25 }
            Thread.sleep(10_000) // the adapter's minimum interval between syncs (counted from its creation)
            AppLog.i("trigger")
            // The host is down, so the sync fails and is logged under RemoteLogTree, and the rows
            // stay.
            await { ShadowLog.getLogsForTag("RemoteLogTree").any { it.msg.startsWith("Syncing logs failed") } }
            assertEquals(26, messages().count { it.startsWith("line ") || it == "trigger" })

            backend.logs.startLoggingHost()
            // Waits past the minimum interval again before the next sync.
            Thread.sleep(10_000)
            AppLog.i("later")
            // Rows are deleted only after they are uploaded.
            await { backend.logs.uploads.isNotEmpty() && messages().none { it.startsWith("line ") } }
            // All rows go in a single upload.
            val upload = backend.logs.uploads.single()
            val sent = upload.getJSONArray("logs").let { logs -> (0 until logs.length()).map { logs.getJSONObject(it) } }
            assertTrue(sent.toString(), sent.map { it.getString("message") }.containsAll((0..24).map { "line $it" } + "trigger"))
            assertEquals(200, sent.first { it.getString("message") == "line 0" }.getInt("level"))
            assertEquals(35, upload.getJSONObject("deviceProperties").getJSONObject("operatingSystem").getInt("apiLevel"))
        } finally {
            backend.logs.stopLoggingHost()
            backend.stop()
        }
    }

    @Test
    fun anUncaughtErrorIsLoggedThenPassedOnUnlessAFinalizerThrewIt() {
        passedOn.clear()
        val boom = IllegalStateException("boom")
        // The handler runs on the dying thread before it ends, so passedOn is filled once join
        // returns.
        Thread({ throw boom }, "till").apply { start(); join() }
        assertEquals(listOf<Throwable>(boom), passedOn)
        await { messages().any { it.startsWith("Uncaught exception in thread till.") } }
        // Uncaught errors are stored at level 500.
        assertEquals(500, dao.getLogs().single { it.message.startsWith("Uncaught") }.level)

        // A finalize frame on BinderProxy marks the error as thrown by a finalizer.
        val timedOut = RuntimeException("finalize() timed out")
            .apply { stackTrace = arrayOf(StackTraceElement("android.os.BinderProxy", "finalize", null, -1)) }
        Thread { throw timedOut }.apply { start(); join() }
        // The finalizer's error is not passed on, so the list still holds only boom.
        assertEquals(listOf<Throwable>(boom), passedOn)
    }

    companion object {
        val passedOn = CopyOnWriteArrayList<Throwable>()
        private val recorder = Thread.UncaughtExceptionHandler { _, e -> passedOn += e }

        /** Before the app starts: the client trusts the stand-in's certificate; the handler the app wraps records. */
        @BeforeClass
        @JvmStatic
        fun trustLoggingHostAndRecordUncaughtErrors() {
            LogStandIn.trustLoggingHost()
            Thread.setDefaultUncaughtExceptionHandler(recorder)
        }
    }
}
