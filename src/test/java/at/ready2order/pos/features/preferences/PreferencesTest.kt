/*
 * Drives the preferences screen under Robolectric the way a user does. typeDevCode opens the
 * dev-code preference's dialog, types a code and confirms it, and backAndAnswer presses back and
 * answers the dialog that appears. A new activity is built for each test by a field initializer.
 * fragment and storedDevCode are getters, so each read sees the current fragment and the value now
 * in default shared preferences. EnvConfigHolder is static, so the @After hook puts it back to the
 * default for the tests and launches that follow.
 */
package at.ready2order.pos.features.preferences

import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.env.EnvConfigHolder
import at.ready2order.pos.features.main.MainActivity
import at.ready2order.ready2orderpos.R
import at.ready2order.start.PageWebView
import at.ready2order.start.Start
import at.ready2order.utils.env.EnvConfig
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ui.preferences.PreferencesFragment

/** The preferences screen: the dev code switches the environment; restart changes ask on leaving. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
class PreferencesTest {

    @After
    fun backToProduction() {
        // EnvConfigHolder.currentEnv outlives the test instance, so without this reset a dev code
        // accepted here would point the next test's launch at another URL.
        EnvConfigHolder.currentEnv = EnvConfig.defaultEnv
    }

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * activity, already taken through setup (create, start and resume).
     */
    private val activity = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get()
    /**
     * single() throws if the activity holds no fragment or more than one, so a change to the
     * screen's fragments makes the tests fail at once.
     */
    private val fragment get() = activity.supportFragmentManager.fragments.single() as PreferencesFragment
    /**
     * Reads the value stored under the key "dev_code", or null when nothing has been stored.
     */
    private val storedDevCode get() = PreferenceManager.getDefaultSharedPreferences(activity).getString("dev_code", null)

    /** Types [code] into the dev-code preference's dialog and confirms it, as the user does. */
    private fun typeDevCode(code: String) {
        fragment.requirePreference(activity.getString(R.string.preferences_key_dev_code)).performClick()
        // Idling lets the click's posted work show the edit dialog before getLatestDialog reads
        // it.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling again runs the work posted by the confirmation, such as storing the code, the
        // toast and the environment switch, before the test asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Presses back and clicks [button], one of DialogInterface's BUTTON_ constants, on the latest
     * dialog. This only makes sense after a change that makes leaving ask a question.
     */
    private fun backAndAnswer(button: Int) {
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aKnownDevCodeShowsTheBadgeAndTheNextLoadUsesItsUrl() {
        // Port 0 lets the system choose a free port. The socket is closed at once, so only the
        // number is used. For example, 51234 gives the code hostname:localhost:51234.
        val port = ServerSocket(0).use { it.localPort }
        typeDevCode("hostname:localhost:$port")
        assertEquals("hostname:localhost:$port", storedDevCode)

        // The main screen launched afterwards shows the badge with host:port and loads the page
        // from a URL built from the same host and port.
        val main = Start.launch()
        val badge = main.findViewById<TextView>(R.id.debugIndicator)!!
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("localhost:$port", badge.text.toString())
        assertEquals("http://ur.localhost:$port", Start.webViewOf(main).url)
    }

    @Test
    fun anUnknownDevCodeIsRefusedAndNotStored() {
        typeDevCode("no-such-env")
        assertEquals("Unknown dev code: no-such-env", ShadowToast.getTextOfLatestToast())
        // This only checks that the refused code was not stored, so null or an earlier value both
        // pass.
        assertFalse(storedDevCode == "no-such-env")
        // assertSame checks identity: the environment must still be the default object itself.
        assertSame(EnvConfig.defaultEnv, EnvConfigHolder.currentEnv)
        val main = Start.launch()
        assertEquals(View.GONE, main.findViewById<View>(R.id.debugIndicator)!!.visibility)
    }

    @Test
    fun afterARestartChangeBackAsksAndRestartRelaunchesTheApp() {
        // The test relies on this code being accepted and counting as a restart change, so leaving
        // asks a question.
        typeDevCode("dev-r2o")
        backAndAnswer(DialogInterface.BUTTON_POSITIVE)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK means the relaunched MainActivity replaces the whole task instead of being
        // stacked on the preferences screen.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun laterLeavesWithoutRestartingAndWithoutChangesBackLeavesAtOnce() {
        // Landscape is set directly and then portrait is clicked, so the test can check that the
        // two switches clear each other. This orientation change is what makes back ask.
        fragment.preferenceLandscape.isChecked = true
        fragment.preferencePortrait.performClick()
        assertFalse("portrait and landscape exclude each other", fragment.preferenceLandscape.isChecked)
        // The negative answer (later) finishes the screen without starting any activity.
        backAndAnswer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        // A fresh screen with no changes finishes on back with no dialog.
        val unchanged = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get()
        unchanged.onBackPressed()
        assertTrue("no changes: no question", unchanged.isFinishing)
    }
}
