/*
 * Holds the list of reset options for a troubleshot reader and turns taps into one-shot events.
 * init and onResetBluetoothOnDeviceCompleted both rebuild the list through the same use case and
 * differ only in the reset flag. The device row therefore changes only after the host reports that
 * the toggle has finished. Device taps emit resetBluetoothOnDeviceEvent for the host to act on,
 * and reader taps emit navigateToReaderResetInstruction.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase
import javax.inject.Inject

/**
 * Lists where Bluetooth can be reset: on this device (toggled here) or on the reader (its
 * instructions screen).
 */
class BtResetOptionViewModel @Inject constructor(
    private val getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase,
) : ViewModel() {

    private val _uiState = MutableLiveData<BtResetOptionUiState>()
    val uiState: LiveData<BtResetOptionUiState> = _uiState

    private val _resetBluetoothOnDeviceEvent = MutableLiveData<Event<Unit>>()
    val resetBluetoothOnDeviceEvent: LiveData<Event<Unit>> = _resetBluetoothOnDeviceEvent

    private val _navigateToReaderResetInstruction = MutableLiveData<Event<Unit>>()
    val navigateToReaderResetInstruction: LiveData<Event<Unit>> = _navigateToReaderResetInstruction

    fun init(troubleshootedReader: TroubleshootedReader, isTablet: Boolean) {
        postUiState(troubleshootedReader, isTablet, hasBluetoothOnDeviceBeenReset = false)
    }

    /**
     * The device entry toggles Bluetooth here; a reader entry opens the reader's reset steps.
     */
    fun onBtResetOptionClicked(option: BtResetOption) {
        when (option) {
            is BtResetOption.Phone, is BtResetOption.Tablet ->
                _resetBluetoothOnDeviceEvent.postValue(Event(Unit))

            // Solo, ThreeG and Air are compared by equality as values. An option that matches
            // neither branch posts nothing.
            BtResetOption.Solo, BtResetOption.ThreeG, BtResetOption.Air ->
                _navigateToReaderResetInstruction.postValue(Event(Unit))
        }
    }

    /**
     * The whole list is rebuilt from these arguments. Passing a different reader or tablet flag
     * than init got changes the rows, not just the tick.
     */
    fun onResetBluetoothOnDeviceCompleted(readerToManage: TroubleshootedReader, isTablet: Boolean) {
        postUiState(readerToManage, isTablet, hasBluetoothOnDeviceBeenReset = true)
    }

    /**
     * postValue delivers on the main thread later. If it is called twice before delivery, only the
     * later state reaches observers.
     */
    private fun postUiState(
        troubleshootedReader: TroubleshootedReader,
        isTablet: Boolean,
        hasBluetoothOnDeviceBeenReset: Boolean,
    ) {
        _uiState.postValue(
            BtResetOptionUiState(
                getBtResetOptionUiModelUseCase(
                    troubleshootedReader.readerType,
                    isTablet,
                    hasBluetoothOnDeviceBeenReset,
                ),
            ),
        )
    }

    /**
     * Builds the view model outside the DI graph. create returns it for any modelClass through an
     * unchecked cast.
     */
    class Factory(
        private val getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BtResetOptionViewModel(getBtResetOptionUiModelUseCase) as T
    }
}
