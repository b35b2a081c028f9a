/*
 * Chooses the first troubleshooting screen from the launch arguments and publishes that choice as
 * a navigation command. Each command is a lambda taking Navigation, wrapped in Event and posted to
 * LiveData. The view model therefore holds no reference to the activity, and the observer applies
 * the command to its own Navigation.
 */
package com.fenvevo.merchant.reader.troubleshooting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep

import javax.inject.Inject

class ReaderTroubleshootingViewModel @Inject constructor() : ViewModel() {
    /**
     * This is the read-only view of the backing MutableLiveData declared below; only this class
     * posts to it.
     */
    val navigationCommand: LiveData<Event<(Navigation) -> Unit>>
        get() = _navigationCommand

    private val _navigationCommand = MutableLiveData<Event<(Navigation) -> Unit>>()

    fun initTroubleshooting(
        troubleshootingStep: TroubleshootingStep,
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader?,
    ) {
        // A null reader overrides the step. For example, BT_RESET_OPTION with no reader still
        // shows reader selection, because the other steps need a reader.
        if (troubleshootedReader == null) {
            // postValue may be called from any thread; the value is set on the main thread
            // afterwards.
            _navigationCommand.postValue(
                Event { navigation: Navigation ->
                    navigation.showReaderSelectionStep(caller)
                },
            )
            return
        }
        // This covers all four steps. Past the null check, troubleshootedReader is smart-cast to
        // non-null and handed to the steps that take it.
        when (troubleshootingStep) {
            TroubleshootingStep.READER_SELECTION -> {
                _navigationCommand.postValue(
                    Event { navigation: Navigation ->
                        navigation.showReaderSelectionStep(caller)
                    },
                )
            }

            TroubleshootingStep.READER_NOT_FOUND -> {
                _navigationCommand.postValue(
                    Event { navigation: Navigation ->
                        navigation.showReaderNotFoundStep(caller, troubleshootedReader)
                    },
                )
            }

            TroubleshootingStep.BT_RESET_OPTION -> {
                _navigationCommand.postValue(
                    Event { navigation: Navigation ->
                        navigation.showBtResetOptionStep(troubleshootedReader)
                    },
                )
            }

            TroubleshootingStep.BT_CONNECTION_FAILURE -> {
                _navigationCommand.postValue(
                    Event { navigation: Navigation ->
                        navigation.showBtConnectionFailureStep(troubleshootedReader)
                    },
                )
            }
        }
    }
}
