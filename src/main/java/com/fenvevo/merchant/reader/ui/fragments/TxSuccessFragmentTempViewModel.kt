/*
 * ViewModel that asks the printer controller whether a printer is connected and publishes the
 * answer as LiveData for the success screen. The nested factory builds it with the same
 * controller.
 */
package com.fenvevo.merchant.reader.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import garnetec.ConnectionState
import com.fenvevo.merchant.reader.controllers.SoloPrinterController
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A temporary implementation of the ViewModel for the transaction success fragment.
 */
class TxSuccessFragmentTempViewModel @Inject constructor(
    private val soloPrinterController: SoloPrinterController,
) : ViewModel() {

    private val _isSoloPrinterConnected = MutableLiveData<Boolean>()
    val isSoloPrinterConnected: LiveData<Boolean> = _isSoloPrinterConnected

    fun checkForSoloPrinter() = viewModelScope.launch {
        val solo = soloPrinterController.isSoloPrinterConnected()
        // Any state other than ConnectionState.Connected posts false. postValue hands the value to
        // the main thread, so observers get it on a later main-loop pass, not at once.
        _isSoloPrinterConnected.postValue(solo is ConnectionState.Connected)
    }


    /**
     * Needed because the ViewModel takes a constructor argument that the default factory cannot
     * supply; it builds this type whatever modelClass is requested.
     */
    class TxSuccessTempViewModelFactory @Inject constructor(
        private val soloPrinterControllerApi: SoloPrinterController
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return TxSuccessFragmentTempViewModel(
                soloPrinterControllerApi
            ) as T
        }
    }
}
