package at.ready2order.pos.features.main

import androidx.lifecycle.ViewModel
import app.device.StateSource
import app.device.TerminalType
import app.payment2.SessionProvider
import app.payment2.TerminalSelection
import app.wiring.EnergySaveFilter
import app.wiring.clearEnergySaveStateCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Screen state of the main activity: screen-on and brightness follow the app mode and the
 * payment terminal's state (collected by the app.wiring coroutines).
 */
class ScreenViewModel(
    private val modeSource: StateSource,
    sessionProvider: SessionProvider,
) : ViewModel() {

    enum class ScreenEvent { SCREEN_TAPPED }

    val screenEvents = MutableSharedFlow<ScreenEvent>(extraBufferCapacity = 1)

    /**
     * Brightness override of the window; null leaves the system brightness.
     */
    val brightness = MutableStateFlow<Float?>(null)

    /**
     * This is a read-only view, so observers cannot change the override; only writes to brightness
     * do.
     */
    val screenBrightness: Flow<Float?> = brightness.asStateFlow()

    /**
     * As a payment terminal the screen stays on, also over the lock screen.
     */
    val forceScreenOn: Flow<Boolean> =
        modeSource.getStateObservable().map { it.app == TerminalType.PAYMENT_TERMINAL }.distinctUntilChanged()

    /**
     * The payment terminal's state: Specified while a terminal job runs.
     */
    val terminal: StateFlow<TerminalSelection> = sessionProvider.idleState

    /**
     * Set each second while the terminal mode jobs run.
     */
    val heartbeat = AtomicBoolean(false)

    fun onScreenTapped() {
        // tryEmit never suspends. With the one-slot buffer, a tap is dropped when no one is
        // collecting or the slot is still full.
        screenEvents.tryEmit(ScreenEvent.SCREEN_TAPPED)
    }

    /**
     * Back to the normal brightness; as a payment terminal the screen is dimmed again after a
     * while without use.
     */
    suspend fun restoreBrightness() {
        // The mode is read once here. A later switch to payment terminal does not start the
        // dimming from this call.
        if (modeSource.getStateObservable().value.app == TerminalType.PAYMENT_TERMINAL) {
            saveEnergyUntilScreenTapped(this)
        }
    }

    companion object {
        /**
         * 60_000 ms is one minute after the call, counted whether or not the screen is tapped in
         * between.
         */
        const val ENERGY_SAVE_DELAY_MILLIS = 60_000L
        /**
         * Window brightness runs from 0 to 1, so 0.1f is a tenth of full brightness.
         */
        const val ENERGY_SAVE_BRIGHTNESS = 0.1f

        /**
         * Dims the screen after the delay and keeps it dim until the next tap.
         */
        @JvmStatic
        suspend fun saveEnergyUntilScreenTapped(viewModel: ScreenViewModel) {
            // If the calling coroutine is cancelled during this wait, the brightness is left as it
            // was.
            delay(ENERGY_SAVE_DELAY_MILLIS)
            viewModel.brightness.value = ENERGY_SAVE_BRIGHTNESS
            // Only taps emitted after this line subscribes count. The shared flow replays none, so
            // a tap during the delay does not end the dim state.
            EnergySaveFilter(viewModel.screenEvents).first()
            clearEnergySaveStateCoroutine(viewModel)
        }
    }
}
