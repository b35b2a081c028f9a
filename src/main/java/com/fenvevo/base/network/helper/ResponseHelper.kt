/*
 * Turns a Retrofit Response into an ApiResponse. getResponseFromBody is the entry point, and
 * non-2xx responses go on to getErrorFromResponse, which expects a JSON error body carrying a
 * "message" field.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.network.model.ApiResponse
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

fun <T> Response<T>.getErrorFromResponse(): ApiResponse.Error<T> {
    return errorBody()?.let { error ->
        try {
            // string() consumes the one-shot error body, so it cannot be read again afterwards.
            val jsonObj = error.string().let { JSONObject(it) }
            // A missing "message" key makes getString throw JSONException, which also ends in the
            // parsing-failed error.
            val message = jsonObj.getString("message")
            ApiResponse.Error<T>(message = message!!)
        } catch (e: JSONException) {
            ApiResponse.Error<T>("Parsing server error response failed")
        }
    } ?: ApiResponse.Error("Server returned invalid error response.")
}

/**
 * Example: a 200 with a null body and errorMessageClass "Order" gives "Server returned a malformed
 * Order response".
 */
fun <T> Response<T>.getResponseFromBody(errorMessageClass: String): ApiResponse<T> {
    return if (isSuccessful) {
        body()?.let {
            ApiResponse.Success(it)
        } ?: ApiResponse.Error("Server returned a malformed $errorMessageClass response")
    } else {
        getErrorFromResponse()
    }
}
