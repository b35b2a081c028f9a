/*
 * Result of an API call: either parsed data or an error message text.
 */
package com.fenvevo.base.network.model

sealed class ApiResponse<T> {
    class Success<T>(val data: T) : ApiResponse<T>()

    class Error<T>(val message: String) : ApiResponse<T>()

    fun dataOrNull(): T? =
        when (this) {
            is Success -> this.data
            is Error -> null
        }
}
