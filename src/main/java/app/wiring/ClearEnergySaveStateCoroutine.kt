package app.wiring

import at.ready2order.pos.features.main.ScreenViewModel

/**
 * A coroutine that resets the screen brightness override to `null`.
 */
suspend fun clearEnergySaveStateCoroutine(viewModel: ScreenViewModel) {
    // Null means no brightness override is in effect.
    viewModel.brightness.value = null
}
