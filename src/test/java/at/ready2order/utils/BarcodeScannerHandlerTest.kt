/*
 * Launches MainActivity with Robolectric and plays a hardware keyboard plugging in or out by
 * changing hardKeyboardHidden through configurationChange, then reads and clicks the dialog its
 * barcodeScannerHandler holds. Every helper idles the main looper so that posted dialog work runs
 * before the next check. The tests fix the order: connecting prompts, and unplugging closes the
 * prompt. Confirming leads to a non-cancelable keyboard-picker step. Confirming that step, or
 * denying the first prompt, ends prompting, even on a freshly launched MainActivity.
 */
package at.ready2order.utils

import android.content.DialogInterface
import android.content.res.Configuration
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import at.ready2order.pos.features.main.MainActivity
import at.ready2order.ready2orderpos.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** A hardware keyboard connected to the main screen: the barcode-scanner prompt. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerHandlerTest {

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Copies the current configuration so that only hardKeyboardHidden changes; apply hands the
     * controller back so calls can chain.
     */
    private fun ActivityController<MainActivity>.keyboard(state: Int) = apply {
        configurationChange(Configuration(get().resources.configuration).apply { hardKeyboardHidden = state })
        ShadowLooper.idleMainLooper()
    }

    /** Title of the scanner dialog the main screen shows, or null when none shows. */
    private fun ActivityController<MainActivity>.prompt(): String? =
        get().barcodeScannerHandler.dialog?.takeIf { it.isShowing }
            ?.let { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() }

    /**
     * Throws through !! when the handler has never made a dialog.
     */
    private fun ActivityController<MainActivity>.press(button: Int) = apply {
        get().barcodeScannerHandler.dialog!!.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun connectingAHardwareKeyboardShowsTheScannerPrompt() {
        val main = launch()
        assertNull(main.prompt())
        main.keyboard(Configuration.HARDKEYBOARDHIDDEN_NO)
        assertEquals(main.get().getString(R.string.hardware_keyboard_barcode_scanner_dialog_title), main.prompt())
    }

    @Test
    fun unpluggingClosesThePromptAndConfirmingLeadsToTheKeyboardPickerOnce() {
        // Plugging in, then unplugging, with no answer in between.
        val main = launch().keyboard(Configuration.HARDKEYBOARDHIDDEN_NO).keyboard(Configuration.HARDKEYBOARDHIDDEN_YES)
        assertNull("unplugging closes the prompt", main.prompt())

        main.keyboard(Configuration.HARDKEYBOARDHIDDEN_NO).press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(main.get().getString(R.string.hardware_keyboard_enable_soft_keyboard_dialog_title), main.prompt())
        // Back cannot dismiss this step.
        assertFalse("the picker step must be answered", shadowOf(main.get().barcodeScannerHandler.dialog).isCancelable)
        main.press(DialogInterface.BUTTON_POSITIVE)

        // Done for good: a later connection, even on a new main screen, asks no more.
        assertNull(launch().keyboard(Configuration.HARDKEYBOARDHIDDEN_NO).prompt())
    }

    @Test
    fun denyingEndsThePromptForGood() {
        // Denies the first prompt; a replug on the same screen and a new launch both stay silent.
        val main = launch().keyboard(Configuration.HARDKEYBOARDHIDDEN_NO).press(DialogInterface.BUTTON_NEGATIVE)
        assertNull(main.keyboard(Configuration.HARDKEYBOARDHIDDEN_YES).keyboard(Configuration.HARDKEYBOARDHIDDEN_NO).prompt())
        assertNull(launch().keyboard(Configuration.HARDKEYBOARDHIDDEN_NO).prompt())
    }
}
