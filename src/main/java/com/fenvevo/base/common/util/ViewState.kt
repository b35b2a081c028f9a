package com.fenvevo.base.common.util

/**
 * State of a screen's content: loaded, failed or still loading.
 */
sealed class ViewState<out T> {
    data class Success<T>(val data: T) : ViewState<T>()
    /**
     * The message is required; throwable is null when no exception lies behind the error.
     */
    data class Error(val message: String, val throwable: Throwable?) : ViewState<Nothing>()
    /**
     * A single shared object with no data; test for it with `is` or `==`.
     */
    object Loading : ViewState<Nothing>()
}
