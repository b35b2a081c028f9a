package com.fenvevo.base.analytics.observability.exporters.otel

import androidx.activity.q_2
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.opentelemetry.api.common.AttributesBuilder
import io.opentelemetry.context.Context
import io.opentelemetry.instrumentation.api.instrumenter.AttributesExtractor
import io.opentelemetry.semconv.trace.attributes.SemanticAttributes
import javax.inject.Inject
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/*
In order to add our own scope in the default HTTP Open Telemetry span, the interface `AttributesExtractor<REQUEST, RESPONSE>`
was implemented. Then, when calling `.addAttributesExtractor(_)` on the `OkHttpTelemetry` builder, the new custom attributes will
come together with the span provided by Otel. On start the "Span Attributes" created by OtelNetworkAttributesMapper are added,
on end the JSON-RPC attributes are added.
 */

class OtelHttpCustomAttributesExtractor @Inject constructor(
    private val otelNetworkAttributesMapper: OtelNetworkAttributesMapper,
    private val gson: Gson,
) : AttributesExtractor<Request, Response> {

    override fun onStart(
        attributes: AttributesBuilder,
        parentContext: Context,
        request: Request,
    ) {
        attributes.putAll(otelNetworkAttributesMapper.fromModifiersToAttributes())

        // Drops the query from the reported URL when it carries an otp
        val url = request.url().toString()
        // Either marker anywhere in the URL, including the path, makes the query string be dropped
        // from the reported URL.
        if (url.contains("otp=") || url.contains("otp_")) {
            attributes.put(SemanticAttributes.HTTP_URL, url.substringBefore("?"))
        }
    }

    override fun onEnd(
        attributes: AttributesBuilder,
        context: Context,
        request: Request,
        response: Response?,
        error: Throwable?,
    ) {
        try {
            val requestBuffer = Buffer()
            // Copying the body into a buffer leaves the request intact; a request without a body
            // yields an empty string, which is then skipped.
            request.body()?.writeTo(requestBuffer)
            requestBuffer.L().also {
                // Only JSON-RPC calls get the rpc attributes
                if (!it.contains("jsonrpc")) return
                // A body that holds "jsonrpc" but is not a JSON object throws here, and the catch
                // below swallows it, so no rpc attributes are added.
                val requestJson = gson.fromJson(it, JsonObject::class.java)
                // Peeking copies the response body, so the caller still reads the full stream.
                response?.peekBody(Long.MAX_VALUE)?.string()?.also { rawJsonResponse ->
                    if (!rawJsonResponse.contains("jsonrpc")) return
                    val responseJson = gson.fromJson(rawJsonResponse, JsonObject::class.java)

                    attributes.put(SemanticAttributes.RPC_SYSTEM, "jsonrpc")

                    attributes.put(
                        SemanticAttributes.RPC_METHOD,
                        requestJson.optString("method"),
                    )

                    attributes.put(
                        SemanticAttributes.RPC_JSONRPC_VERSION,
                        responseJson.optString("jsonrpc"),
                    )

                    attributes.put(
                        SemanticAttributes.RPC_JSONRPC_REQUEST_ID,
                        requestJson.optString("id"),
                    )

                    // The error attributes are added only when the response has an "error" member;
                    // a JSON null or a non-object there throws and falls through to the catch.
                    responseJson.get("error")?.asJsonObject?.also { errorRpcObject ->
                        attributes.put(
                            SemanticAttributes.RPC_JSONRPC_ERROR_CODE,
                            errorRpcObject.optLong("code"),
                        )
                        attributes.put(
                            SemanticAttributes.RPC_JSONRPC_ERROR_MESSAGE,
                            errorRpcObject.optString("message"),
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            q_2.A(e)
        }
    }

    /**
     * A missing member becomes "", so the attribute is still put, but empty.
     */
    private fun JsonObject.optString(name: String): String {
        return this.get(name)?.asString.orEmpty()
    }

    /**
     * A missing code becomes 0.
     */
    private fun JsonObject.optLong(name: String): Long {
        return this.get(name)?.asLong ?: 0L
    }
}
