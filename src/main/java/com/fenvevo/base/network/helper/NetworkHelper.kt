/*
 * Logs an exception from a network call at debug level and maps it to an ApiResponse.Error with a
 * user-facing message.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.network.model.ApiResponse
import logging.AppLog
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun <T> handleUnexpectedError(ex: Exception): ApiResponse.Error<T> {
    AppLog.d("handleUnexpectedError() for $ex")
    // Timeout, unknown-host and refused-connection failures share one connectivity message; any
    // other exception, including parsing errors, becomes "Unknown error".
    return when (ex) {
        is SocketTimeoutException, is UnknownHostException, is ConnectException ->
            ApiResponse.Error("Error connecting with the server")
        else ->
            ApiResponse.Error("Unknown error")
    }
}
