package at.ready2order.pos.features.mode

import app.device.AppVisibility
import app.device.ModeState
import app.device.StateSource
import app.device.TerminalType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.appmode.AppModeStore
import wakelock.WakeLockRequirement

/**
 * Keeps the app's mode as a singleton StateFlow. setAppMode and setVisibility each replace the
 * ModeState with a copy in which one field has changed. setAppMode also updates a boolean that is
 * true only for PAYMENT_TERMINAL. Observers get the full state, and the wake-lock requirement
 * reads the boolean.
 */
@Singleton
class ModeController @Inject constructor() : AppModeStore, WakeLockRequirement, StateSource {
    val modeState = MutableStateFlow(ModeState.defaultState)
    val mode = modeState.asStateFlow()

    val paymentTerminalState = MutableStateFlow(false)

    val isPaymentTerminal = paymentTerminalState.asStateFlow()

    override fun getTag() = "ModeController"

    init {
        val scope = CoroutineScope(Dispatchers.Default)
        modeState.onEach { }.launchIn(scope)
    }

    override fun setAppMode(appMode: TerminalType) {
        // copy keeps the foreground value; only the terminal type changes.
        modeState.value = modeState.value.copy(app = appMode)
        // Any type other than PAYMENT_TERMINAL turns the flag off, which also turns off the
        // wake-lock trigger.
        paymentTerminalState.value = appMode == TerminalType.PAYMENT_TERMINAL
    }

    override fun getStateObservable(): StateFlow<ModeState> = mode

    override fun setVisibility(visibility: AppVisibility) {
        modeState.value = modeState.value.copy(foreground = visibility)
    }

    /**
     * The wake lock is held while the app runs as a payment terminal.
     */
    override fun getTriggering(): StateFlow<Boolean> = isPaymentTerminal
}
