/*
 * Launches the app's main screen, then the reader web view activity on a local URL, checks that
 * the URL reached the web view, and saves a PNG of the window. It then fakes a two-page history on
 * the shadow web view and drives the fragment's options menu by hand to check the back and forward
 * items.
 */
package com.fenvevo.merchant.reader.webview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import at.ready2order.start.Start
import com.fenvevo.merchant.reader.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenu

/**
 * NATIVE graphics lets draw paint real pixels into the screenshot, and the qualifiers fix the
 * screen size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderWebViewActivityTest {

    @Test
    fun showsThePageAndTheMenuGoesBackAndForward() {
        val main = Start.launch() // its main screen sets up the reader SDK
        val page = "http://localhost:1/help/first"
        val activity = Start.launch(ReaderWebViewActivity.getIntent(main, Uri.parse(page))) as ReaderWebViewActivity
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as ReaderWebViewFragment
        val webView = activity.requireViewById<WebView>(R.id.web_view_custom)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        screenshot(activity)

        // The page led on to a second one: back is offered, forward not yet.
        shadowOf(webView).pushEntryToHistory(page)
        shadowOf(webView).pushEntryToHistory("http://localhost:1/help/second")
        // Calling the fragment's create and prepare hooks on a plain RoboMenu takes the place of
        // the activity's own menu pass, and visibility is read only after prepare has run.
        val menu = RoboMenu(activity)
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        fragment.onPrepareOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.menu_back_nav).isVisible)
        assertFalse(menu.findItem(R.id.menu_forward_nav).isVisible)

        fragment.onOptionsItemSelected(menu.findItem(R.id.menu_back_nav))
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // Prepare runs again because the items keep the visibility set by the last pass; after one
        // step back, a forward entry is left.
        fragment.onPrepareOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.menu_forward_nav).isVisible)

        fragment.onOptionsItemSelected(menu.findItem(R.id.menu_forward_nav))
        assertEquals("http://localhost:1/help/second", webView.url)
    }

    private fun screenshot(activity: ReaderWebViewActivity) {
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, which the decor view has if it was never
        // laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screenshots").apply { mkdirs() }
        File(dir, "reader_web_view.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
