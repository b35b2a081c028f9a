/*
 * Any requested ViewModel class gets the provider's ScreenViewModel; modelClass is ignored and the
 * unchecked cast is not checked at runtime.
 */
package at.ready2order.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import at.ready2order.pos.features.main.ScreenViewModel
import javax.inject.Provider

/** Creates the main screen's view model from its provider. */
class ViewModelFactory(private val screenViewModelProvider: Provider<ScreenViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = screenViewModelProvider.get() as T
}
