package at.ready2order.printing

import experience.PrinterModels
import experience.PrinterState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the active printing experience for the whole app; PrintingExperienceService reads and
 * writes it.
 */
@Singleton
class PrintingExperienceStore @Inject constructor() : PrinterModels {
    // Currently enabled printing experience, null while none is enabled
    val state = MutableStateFlow<PrinterState?>(null)
        init {
            state.value = null
        }
    // Reads the current value of the state field
    fun getState(): PrinterState? {
        return state.value
    }
    override fun invoke(): PrinterState? {
        return getState()
    }
}
