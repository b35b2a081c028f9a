package at.ready2order.printing

import app.printing.PrinterModels
import app.printing.PrintingExperience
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
    val state = MutableStateFlow<PrintingExperience?>(null)
        init {
            state.value = null
        }
    // Reads the current value of the state field (JVM name apart from the property's getter)
    @JvmName("getCurrentState")
    fun getState(): PrintingExperience? {
        return state.value
    }
    override fun invoke(): PrintingExperience? {
        return getState()
    }
}
