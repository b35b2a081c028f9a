/*
 * Runs the card-reader troubleshooting screens on a fixed 411x891dp device and checks which
 * fragment fills fragment_container as the user clicks through. start launches the app's main
 * screen first, builds the troubleshooting intent from it for a given step and reader, launches
 * that, and idles so fragment transactions settle. List items are clicked after a forced layout,
 * results are read from the finished activity, and each screen is saved as a PNG.
 */
package com.fenvevo.merchant.reader.troubleshooting

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.ready2order.start.Start
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics draws real pixels, which screenshot needs to save what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTroubleshootingActivityTest {

    /** The app starts (its main screen sets up the reader SDK), then the troubleshooting at [step]. */
    private fun start(step: TroubleshootingStep, reader: TroubleshootedReader?): ReaderTroubleshootingActivity {
        val main = Start.launch()
        val intent = ReaderTroubleshootingActivity.getIntent(main, step, TroubleshootingCaller.CARD_READER_SETUP, reader)
        // The cast holds because the intent targets ReaderTroubleshootingActivity; idle runs the
        // first fragment's pending work.
        return (Start.launch(intent) as ReaderTroubleshootingActivity).also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun ReaderTroubleshootingActivity.shownFragment() =
        supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun RecyclerView.clickItem(position: Int) {
        // RecyclerView binds item views only during layout, so without an exact 1080x1920 measure
        // and layout findViewHolderForAdapterPosition returns null and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Fragment changes from the click commit on the main looper, so it runs before the next
        // check.
        idle()
    }

    @Test
    fun selectingAReaderAndConnectingReturnsIt() {
        val activity = start(TroubleshootingStep.READER_SELECTION, null)
        assertTrue(activity.shownFragment() is ReaderSelectionFragment)
        val list = activity.requireViewById<RecyclerView>(R.id.rv_reader_list)
        assertEquals(5, list.adapter!!.itemCount)
        screenshot(activity, "reader_selection")

        // The first item is the Solo, as the title and the returned reader type confirm.
        list.clickItem(0)
        assertTrue(activity.shownFragment() is ReaderNotFoundFragment)
        assertEquals("Is Bluetooth on on your Solo?", activity.requireViewById<TextView>(R.id.tv_title).text.toString())
        screenshot(activity, "reader_not_found")

        // Connect finishes the screen with RESULT_OK and puts the reader in the result intent.
        activity.requireViewById<View>(R.id.btn_connect).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val reader = shadowOf(activity).resultIntent
            .getSerializableExtra(ReaderNotFoundFragment.EXTRA_TROUBLESHOOTED_READER) as TroubleshootedReader
        assertEquals(Reader.Type.SOLO, reader.readerType)
    }

    @Test
    fun resetOnTheReaderShowsItsInstructions() {
        val activity = start(TroubleshootingStep.BT_RESET_OPTION, TroubleshootedReader(Reader.Type.SOLO, "123"))
        assertTrue(activity.shownFragment() is BtResetOptionFragment)
        val options = activity.requireViewById<RecyclerView>(R.id.rv_reset_option)
        assertEquals(2, options.adapter!!.itemCount)
        screenshot(activity, "bt_reset_option")

        // The second of the two options opens the instructions.
        options.clickItem(1)
        assertTrue(activity.shownFragment() is BluetoothResetInstructionsFragment)
        assertEquals("Turn Bluetooth off and on on your Solo", activity.requireViewById<TextView>(R.id.tv_help_title).text.toString())
        assertEquals(2, activity.requireViewById<RecyclerView>(R.id.rv_instruction).adapter!!.itemCount)
        screenshot(activity, "bt_reset_instructions")

        // Back shows the options again: the spent navigation event does not open the instructions twice.
        activity.onBackPressedDispatcher.onBackPressed()
        // Runs the back-stack pop before the check.
        idle()
        assertTrue(activity.shownFragment() is BtResetOptionFragment)
    }

    /** Draws the screen into target/screenshots/NAME.png for a look at it. */
    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so a decor view that was never laid out
        // still gets a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs does nothing when the folder
        // exists, and a file with the same name is overwritten.
        val dir = File("target/screenshots").apply { mkdirs() }
        // PNG is lossless, so the quality of 100 is ignored; use closes the stream.
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
