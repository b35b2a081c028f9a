/*
 * Stops the backend so the main web view's page fails, then follows the NoInternetActivity that
 * this starts. The test checks that the header logo opens the preferences and that retry stays
 * hidden while the backend is down. Retry must appear once a backend listens again on the same
 * port. Clicking it starts MainActivity with the reloadWebView extra set and finishes the
 * no-internet screen.
 */
package at.ready2order.pos.features.nointernet

import android.view.View
import android.widget.Button
import at.ready2order.pos.features.main.MainActivity
import at.ready2order.pos.features.preferences.PreferencesActivity
import at.ready2order.ready2orderpos.R
import at.ready2order.start.Start
import at.ready2order.start.StartStage
import backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class NoInternetActivityTest {

    @Test
    fun probeKeepsTheScreenUntilTheBackendAnswersThenRetryReloadsMain() {
        StartStage.start(RuntimeEnvironment.getApplication())
        // The port is kept so a new BackendStandIn can be started where the probe looks.
        val port = StartStage.backend.httpPort
        StartStage.backend.stop()
        val main = Start.launch()
        Start.host(main, "!loadError") // the main web view's page fails to load
        // The failed load starts its activity through the application, and that intent is launched
        // here.
        val activity = Start.launch(shadowOf(main.application).nextStartedActivity) as NoInternetActivity
        val retry = activity.findViewById<Button>(R.id.no_internet_btn_retry)!!

        // The settings entry (the header logo) opens the preferences.
        activity.findViewById<View>(R.id.no_internet_iv_header_logo_text)!!.performClick()
        assertEquals(PreferencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Backend down: the probe fails and keeps retrying, retry stays hidden.
        repeat(4) { ShadowLooper.idleMainLooper(600, MILLISECONDS); Thread.sleep(50) }
        // After four 600 ms looper steps, about 2.4 s, the button is still GONE.
        assertEquals(View.GONE, retry.visibility)

        val backend = BackendStandIn(port)
        try {
            // Each poll moves the main looper 600 ms on, so the probe's scheduled retries run.
            Start.waitFor(10_000) { ShadowLooper.idleMainLooper(600, MILLISECONDS); retry.visibility == View.VISIBLE }
        } finally {
            backend.stop()
        }

        retry.performClick()
        // Runs the click's posted work before the started intent is read.
        ShadowLooper.idleMainLooper()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("MainActivity.reloadWebView", false))
        assertTrue(activity.isFinishing)
    }
}
