/*
 * Builds the screen state for Bluetooth reset instructions from a troubleshooted reader, and
 * produces a one-shot support URL event. `init` asks the instructions use case for a model. A
 * non-null model becomes a `Success` state that pairs it with the reader's marketing name, and a
 * null model becomes an `Error` state. `onSupportClicked` joins the country base URL with a fixed
 * article path. `Factory` builds the view model from the same three use cases that the injected
 * constructor takes.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

internal class BluetoothResetInstructionsViewModel @Inject constructor(
    private val getBluetoothResetInstructionsUiModelUseCase: GetBluetoothResetInstructionsUiModelUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
) : ViewModel() {

    private val _openSupportPageEvent: MutableLiveData<Event<String>> = MutableLiveData()
    val openSupportPageEvent: LiveData<Event<String>> = _openSupportPageEvent

    private val _uiState: MutableLiveData<ViewState<BluetoothResetInstructionsUiState>> = MutableLiveData()
    val uiState: LiveData<ViewState<BluetoothResetInstructionsUiState>> = _uiState

    /**
     * A null result from the instructions use case picks the `Error` branch, which carries an
     * empty message and a null second argument. `postValue` lets this run off the main thread, and
     * observers receive the value later. Calling `init` again posts a fresh state.
     */
    fun init(troubleshootedReader: TroubleshootedReader) {
        getBluetoothResetInstructionsUiModelUseCase(troubleshootedReader)?.let {
            _uiState.postValue(
                ViewState.Success(
                    BluetoothResetInstructionsUiState(
                        bluetoothResetInstructionsUiModel = it,
                        readerMarketingName = getReaderMarketingNameUseCase(troubleshootedReader.readerType),
                    ),
                ),
            )
        } ?: run {
            _uiState.postValue(
                ViewState.Error("", null),
            )
        }
    }

    fun onSupportClicked() {
        // The constant begins with a slash, so it is added straight after the base URL with no
        // separator logic here.
        val supportUrl = getBaseSupportUrlByCountryUseCase() + FIRMWARE_UPDATE_ARTICLE_ID
        // The URL is wrapped in an `Event`, so observers read it through `contentIfNotHandled`
        // rather than reacting to every redelivery of the last value.
        _openSupportPageEvent.postValue(Event(supportUrl))
    }

    class Factory(
        private val getBluetoothResetInstructionsUiModelUseCase: GetBluetoothResetInstructionsUiModelUseCase,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
        private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * `create` ignores `modelClass` and returns this view model every time, so the cast to `T`
         * is unchecked and only holds when this class is the one requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BluetoothResetInstructionsViewModel(
                getBluetoothResetInstructionsUiModelUseCase,
                getReaderMarketingNameUseCase,
                getBaseSupportUrlByCountryUseCase,
            ) as T
        }
    }

    private companion object {
        const val FIRMWARE_UPDATE_ARTICLE_ID = "/352FZ2npYNpAVMzJLxFZnE-firmware-update"
    }
}
