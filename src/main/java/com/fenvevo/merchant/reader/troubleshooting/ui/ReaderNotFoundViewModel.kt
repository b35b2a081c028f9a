/*
 * Builds the reader-not-found screen state from a troubleshot reader and passes help taps to
 * observers. init combines the content variant, the marketing name and the formatted serial into
 * one ReaderNotFoundUiState and publishes it on uiState. onHelpClicked wraps the same reader in an
 * Event and publishes it on helpRequestEvent. Factory hands its two use cases to the constructor
 * for callers that create this model through ViewModelProvider.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

class ReaderNotFoundViewModel @Inject constructor(
    private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
) : ViewModel() {

    private val _helpRequestEvent = MutableLiveData<Event<TroubleshootedReader>>()
    val helpRequestEvent: LiveData<Event<TroubleshootedReader>> = _helpRequestEvent

    private val _uiState = MutableLiveData<ReaderNotFoundUiState>()
    val uiState: LiveData<ReaderNotFoundUiState> = _uiState

    fun init(troubleshootedReader: TroubleshootedReader, troubleshootingCaller: TroubleshootingCaller) {
        // postValue delivers to observers later on the main thread. If init runs twice before that
        // delivery, observers see only the last state.
        _uiState.postValue(
            ReaderNotFoundUiState(
                getReaderNotFoundUiModelUseCase(
                    troubleshootedReader,
                    troubleshootingCaller
                ),
                getReaderMarketingNameUseCase(troubleshootedReader.readerType),
                troubleshootedReader.getFormattedSerialNumber()
            )
        )
    }

    /**
     * The reader is passed in again rather than stored by init, so the caller decides which reader
     * the help request is about.
     */
    fun onHelpClicked(troubleshootedReader: TroubleshootedReader) {
        _helpRequestEvent.postValue(Event(troubleshootedReader))
    }

    class Factory(
        private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always builds a ReaderNotFoundViewModel. The cast to T is
         * therefore unchecked, and asking for another class fails only where the result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ReaderNotFoundViewModel(
            getReaderNotFoundUiModelUseCase,
            getReaderMarketingNameUseCase
        ) as T
    }
}
