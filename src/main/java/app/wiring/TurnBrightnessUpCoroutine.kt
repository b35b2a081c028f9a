package app.wiring

import app.payment2.TerminalSelection
import at.ready2order.pos.features.main.ScreenViewModel

/**
 * A coroutine that sets the screen brightness to full if a payment terminal is specified.
 * Otherwise it clears the brightness override and hands over to the view model's
 * brightness restoring.
 */
suspend fun turnBrightnessUpCoroutine(
    terminal: TerminalSelection,
    viewModel: ScreenViewModel
) {
    // Any terminal type that is not Specified counts as having no terminal.
    if (terminal is TerminalSelection.Specified) {
        viewModel.brightness.value = 1.0f
    } else {
        // The override is cleared before restoreBrightness runs.
        viewModel.brightness.value = null
        viewModel.restoreBrightness()
    }
}
