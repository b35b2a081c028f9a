package at.ready2order.pos.features.nointernet

import android.os.Looper
import android.view.View
import android.widget.Button
import at.ready2order.pos.features.main.MainActivity
import at.ready2order.pos.features.preferences.PreferencesActivity
import at.ready2order.ready2orderpos.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensTestApp::class)
class NoInternetActivityTest {

    @Test
    fun probeKeepsTheScreenUntilTheBackendAnswersThenRetryReloadsMain() {
        val port = ScreensTestApp.freePort()
        ScreensTestApp.useBackendOn(port)
        val activity = Robolectric.buildActivity(NoInternetActivity::class.java).setup().get()
        val retry = activity.findViewById<Button>(R.id.no_internet_btn_retry)!!

        // The settings entry (the header logo) opens the preferences.
        activity.findViewById<View>(R.id.no_internet_iv_header_logo_text)!!.performClick()
        assertEquals(PreferencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Backend down: the probe fails and keeps retrying, retry stays hidden.
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); Thread.sleep(50) }
        assertEquals(View.GONE, retry.visibility)

        val server = ScreensTestApp.backend(port) { _, _ -> "text/html" to "<html></html>".toByteArray() }
        try {
            var tries = 0
            while (retry.visibility != View.VISIBLE && tries++ < 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
                Thread.sleep(50)
            }
            assertEquals(View.VISIBLE, retry.visibility)
        } finally {
            server.stop(0)
        }

        retry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("MainActivity.reloadWebView", false))
        assertTrue(activity.isFinishing)
    }
}
