/*
 * Models a call result as either success data or an error message, and dataOrNull reduces it to
 * nullable data.
 */
package com.fenvevo.base.network

sealed class ApiResponse<T> {

    fun dataOrNull() = when (this) {
        is Success -> data
        is Error -> null
    }

    class Success<T>(val data: T) : ApiResponse<T>()

    class Error<T>(val message: String) : ApiResponse<T>()
}
