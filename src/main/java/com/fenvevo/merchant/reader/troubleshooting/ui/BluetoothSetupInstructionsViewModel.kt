/*
 * Drives the Bluetooth setup instructions screen. init turns a troubleshooted reader into a UI
 * model through a use case, then publishes success or error on uiState. onSupportClicked emits a
 * support page address as an event. Both use postValue, so updates reach observers on the main
 * thread. Factory hands the two use cases to the constructor.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase

import javax.inject.Inject

class BluetoothSetupInstructionsViewModel @Inject constructor(
    private val getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase,
    private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
) : ViewModel() {

    /**
     * The mutable backing field stays private, and observers only get the read-only LiveData view.
     */
    private val _openSupportPageEvent = MutableLiveData<Event<String>>()
    val openSupportPageEvent: LiveData<Event<String>> = _openSupportPageEvent

    private val _uiState = MutableLiveData<ViewState<BluetoothSetupInstructionsUiState>>()
    val uiState: LiveData<ViewState<BluetoothSetupInstructionsUiState>> = _uiState

    /**
     * The Elvis branch runs only when the use case returns null, since also passes the non-null
     * model through.
     */
    fun init(troubleshootedReader: TroubleshootedReader) {
        getBluetoothSetupInstructionsUiModelUseCase(troubleshootedReader)
            ?.also { uiModel -> _uiState.postValue(ViewState.Success(BluetoothSetupInstructionsUiState(uiModel))) }
            ?: run { _uiState.postValue(ViewState.Error("", null)) }
    }

    fun onSupportClicked() {
        val baseUrl = getBaseSupportUrlByCountryUseCase()
        // Appends a fixed path, after a slash, to the country-based base URL.
        _openSupportPageEvent.postValue(Event("$baseUrl/352FZ2npYNpAVMzJLxFZnE-firmware-update"))
    }

    class Factory(
        private val getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase,
        private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds this view model, cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BluetoothSetupInstructionsViewModel(
                getBluetoothSetupInstructionsUiModelUseCase = getBluetoothSetupInstructionsUiModelUseCase,
                getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase,
            ) as T
    }
}
