/*
 * Launches a suspend block in viewModelScope with the view model as its receiver, cancelled along
 * with that scope.
 */
package com.fenvevo.base.common.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun <T : ViewModel> T.launch(block: suspend T.() -> Unit) {
    val viewModel = this
    viewModelScope.launch {
        block(viewModel)
    }
}
