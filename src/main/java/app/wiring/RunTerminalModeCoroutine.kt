package app.wiring

import at.ready2order.pos.features.main.ScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Starts the terminal mode jobs: one adjusts the screen brightness on every terminal state,
 * the other reports a heartbeat. Returns the heartbeat job.
 */
suspend fun CoroutineScope.runTerminalModeCoroutine(viewModel: ScreenViewModel): Job {
    /**
     * Adjust the screen brightness for each terminal state, dropping the previous handling
     */
    launch {
        // collectLatest cancels the handling of the previous terminal state when a new one
        // arrives, so only the newest state sets the brightness.
        viewModel.terminal.collectLatest { terminal ->
            turnBrightnessUpCoroutine(terminal, viewModel)
        }
    }

    /**
     * Update the heartbeat status once per second
     */
    return launch {
        // The loop ends only when the returned job or its scope is cancelled.
        while (true) {
            viewModel.heartbeat.set(true)

            delay(1000)
        }
    }
}
