/*
 * Reports failed cube JSON-RPC calls as exceptions on the cube observability provider.
 * logCubeResultFromJsonResponse pulls an error code out of the response and hands it to
 * logCubeResult. logCubeResult filters by URL, builds a readable description from the HTTP status,
 * the request's method and the current thread, and logs it with a throwable built from the given
 * exception class. Calls to URLs outside the configured API host are ignored.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import com.google.gson.Gson
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.merchant.reader.di.dagger.qualifiers.LegacyJavaCompatGson
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.serverdriven.model.Error
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.tracking.exception.LogException
import javax.inject.Inject
import org.json.JSONObject

internal class JsonRpcLoggerImpl @Inject constructor(
    @CubeObservability private val observabilityProvider: ObservabilityProvider,
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    @LegacyJavaCompatGson private val gson: Gson,
    private val environmentHandler: EnvironmentHandler,
) : JsonRpcLogger {

    /**
     * Plain case-sensitive substring match against the environment's API URL. Any other URL causes
     * both logging methods to return early without reporting.
     */
    private fun shouldLogCubeCallResult(url: String): Boolean =
        url.contains(environmentHandler.apiTriangleUrl, false)

    override fun logCubeResult(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception>?,
        errorReason: Int?,
    ) {
        if (!shouldLogCubeCallResult(apiUrl)) return

        // "method" is read with optString, which yields an empty string instead of throwing when
        // the key is absent.
        val error = CubeError(
            domain = "CubeError",
            httpStatusCode = httpResponseCode,
            apiMethod = jsonRequest.optString("method").observabilityStringValueOrEmpty(),
            threadId = Thread.currentThread().id,
        )

        // With status 500, method "x" and thread 12, the description is "Cube api communication
        // failed with HTTP status: 500. JSON-RPC method call was: x. Error occurred on thread with
        // id: 12". A null status drops the status clause, and a null errorReason becomes the text
        // "null". errorDomain must have a public no-argument constructor, because reflection
        // creates the throwable from it; a null errorDomain gives a plain Exception.
        observabilityProvider.exceptionLogger.logExceptionSupport(
            LogException(
                data = mapOf(
                    "error" to mapOf(
                        "code" to errorReason.toString(),
                        "name" to error.domain,
                        "description" to StringBuilder()
                            .append(
                                "Cube api communication failed" +
                                        if (error.httpStatusCode == null) "" else
                                            " with HTTP status: ${error.httpStatusCode}"
                            )
                            .append(". JSON-RPC method call was: ${error.apiMethod}")
                            .append(". Error occurred on thread with id: ${error.threadId}")
                            .toString(),
                    ),
                ),
                throwable = errorDomain?.getConstructor()?.newInstance() ?: Exception(),
            )
        )
    }

    override fun logCubeResultFromJsonResponse(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception>?,
        jsonResponse: JSONObject?,
    ) {
        // Filtering first avoids parsing responses that would not be logged anyway.
        if (!shouldLogCubeCallResult(apiUrl)) return

        // errorReason stays null when the response is null, has no "error" key, or its "error"
        // value cannot be read as an object or parsed. runCatching turns any such failure into
        // null, so the call is still logged.
        val errorReason = jsonResponse
            ?.takeIf { it.has("error") }
            ?.let { json ->
                runCatching {
                    // Uses the legacy-compatible Gson, so Error's fields follow that naming
                    // strategy.
                    gson.fromJson(
                        json.getJSONObject("error").toString(),
                        Error::class.java,
                    ).code
                }.getOrNull()
            }

        logCubeResult(
            apiUrl = apiUrl,
            httpResponseCode = httpResponseCode,
            jsonRequest = jsonRequest,
            errorDomain = errorDomain,
            errorReason = errorReason,
        )
    }
}
