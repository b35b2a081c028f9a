/*
 * Supplies the reader list and carries the user's reader choice for ReaderSelectionFragment.
 * getReaderList turns a country-dependent string array into reader types. onReaderSelected
 * publishes the choice as a one-shot Event through troubleshootedReader, and Factory lets the
 * fragment build the view model from its injected use case.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase
import javax.inject.Inject

class ReaderSelectionViewModel @Inject constructor(
    private val getTroubleshootedReaderArrayByCountryUseCase:
        GetTroubleshootedReaderArrayByCountryUseCase
) : ViewModel() {

    private val _troubleshootedReader = MutableLiveData<Event<TroubleshootedReader>>()
    val troubleshootedReader = _troubleshootedReader as LiveData<Event<TroubleshootedReader>>

    /**
     * The use case gives an array resource id. Each item must exactly equal a Reader.Type constant
     * name, since valueOf is case-sensitive and throws IllegalArgumentException otherwise. An
     * empty array gives an empty list.
     */
    fun getReaderList(resources: Resources): List<Reader.Type> {
        return resources.getStringArray(
            getTroubleshootedReaderArrayByCountryUseCase()
        ).map { Reader.Type.valueOf(it) }
    }

    fun onReaderSelected(readerSelected: Reader.Type) {
        // postValue hands the value to the main thread, so it can be called from any thread. If
        // two posts happen before dispatch, only the later one reaches observers.
        _troubleshootedReader.postValue(
            Event(TroubleshootedReader(readerSelected))
        )
    }

    class Factory(
        private val getTroubleshootedReaderArrayByCountryUseCase:
            GetTroubleshootedReaderArrayByCountryUseCase
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked, so this only works when asked for
            // ReaderSelectionViewModel, as the fragment does.
            return ReaderSelectionViewModel(getTroubleshootedReaderArrayByCountryUseCase) as T
        }
    }
}
