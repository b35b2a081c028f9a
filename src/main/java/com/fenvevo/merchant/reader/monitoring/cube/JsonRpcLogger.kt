package com.fenvevo.merchant.reader.monitoring.cube

import org.json.JSONObject

/**
 * Reports the outcome of a JSON-RPC call to the Cube API.
 */
interface JsonRpcLogger {
    /**
     * The two variants differ only in their last argument: an error reason code or the raw JSON
     * response, and either may be null.
     */
    fun logCubeResult(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception>?,
        errorReason: Int?,
    )

    fun logCubeResultFromJsonResponse(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception>?,
        jsonResponse: JSONObject?,
    )
}
