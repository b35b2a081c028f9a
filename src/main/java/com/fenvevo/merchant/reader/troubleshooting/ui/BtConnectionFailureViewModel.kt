/*
 * Builds one UI state for a troubleshot reader and emits a support page URL on request. init
 * combines three use cases into a single BtConnectionFailureUiState posted to uiState.
 * onSupportClicked posts an Event carrying the base support URL with a fixed article path
 * appended. Factory builds the view model by hand from the same four dependencies that the
 * injected constructor takes.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

/**
 * The reader was found but the Bluetooth connection failed: names the reader and the device and
 * offers the support page.
 */
internal class BtConnectionFailureViewModel @Inject constructor(
    private val configProvider: ConfigProvider,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val getMobileDeviceTypeUseCase: GetMobileDeviceTypeUseCase,
    private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
) : ViewModel() {

    /**
     * Created directly with no arguments, so it is identical whether the view model comes from
     * injection or from Factory.
     */
    private val getBtConnectionFailureUiModelUseCase = GetBtConnectionFailureUiModelUseCase()

    private val _uiState = MutableLiveData<BtConnectionFailureUiState>()
    val uiState: LiveData<BtConnectionFailureUiState> = _uiState

    private val _openSupportPageEvent = MutableLiveData<Event<String>>()
    val openSupportPageEvent: LiveData<Event<String>> = _openSupportPageEvent

    /**
     * uiState has no value until this runs, and each later call replaces the state. postValue
     * hands the value to the main thread, so observers do not see it during this call. If it is
     * posted twice before that happens, only the later value arrives.
     */
    fun init(troubleshootedReader: TroubleshootedReader, isTablet: Boolean) {
        _uiState.postValue(
            BtConnectionFailureUiState(
                btConnectionFailureUiModel = getBtConnectionFailureUiModelUseCase(troubleshootedReader),
                deviceType = getMobileDeviceTypeUseCase(isTablet),
                readerMarketingName = getReaderMarketingNameUseCase(troubleshootedReader.readerType),
            ),
        )
    }

    fun onSupportClicked() {
        // Plain string concatenation: the article path starts with a slash and is joined directly
        // onto the use case's base URL.
        _openSupportPageEvent.postValue(Event(getBaseSupportUrlByCountryUseCase() + BLUETOOTH_ARTICLE_PATH))
    }

    /**
     * Builds the view model outside the DI graph. create ignores modelClass and returns this type
     * for every request.
     */
    class Factory(
        private val configProvider: ConfigProvider,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
        private val getMobileDeviceTypeUseCase: GetMobileDeviceTypeUseCase,
        private val getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * The cast to T is unchecked at this point. Asking for an unrelated class only fails where
         * the caller uses the result, with a ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BtConnectionFailureViewModel(
            configProvider,
            getReaderMarketingNameUseCase,
            getMobileDeviceTypeUseCase,
            getBaseSupportUrlByCountryUseCase,
        ) as T
    }

    private companion object {
        const val BLUETOOTH_ARTICLE_PATH = "/352FZ2npYNpAVMzJLxFZnE-firmware-update"
    }
}
