/*
 * Sends each JSON-RPC call as an HTTP POST of paramsJSON to baseUrl plus vectorIdentifier and
 * returns the parsed JSON reply. The injected client becomes mHttpClient once, in init, with an
 * HTTP proxy added in proxy mode. Each doJSONRequest then builds a per-call client from it with a
 * chosen read timeout and extra interceptors, adds device, client, locale, token and transaction
 * headers, and executes the call. Results and failures inside the call are reported to
 * mJsonRpcLogger, and failures surface as JsonRpcException with a localized message.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities

import android.os.Build
import android.text.TextUtils
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.identitylib.network.LoginInterceptor
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.network.ScreenAndReaderCommandsInterceptor
import com.fenvevo.merchant.reader.tracking.AppMonitoringTracking
import com.fenvevo.merchant.reader.util.StringUtils
import com.fenvevo.merchant.reader.util.Utils
import http.ContentType.Companion.toMediaTypeOrNull
import http.HttpBody.Companion.toRequestBody
import http.HttpClient
import http.HttpRequest
import http.HttpResponse
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.security.cert.CertificateException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.net.ssl.SSLException
import logging.EventLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class JsonRpcHttpReaderClient @Inject constructor(
    private val mAnalyticsTracker: Analytics,
    private val mObservabilityAdapter: ReaderObservabilityAdapterApi,
    private val mJsonRpcLogger: JsonRpcLogger,
    client: HttpClient,
    private val mDeviceInformation: DeviceInformation,
) : JsonRpcReaderClient() {
    private val mHttpClient: HttpClient

    /**
     * Default HTTP client.
     */
    init {
        val builder = HttpClient.Builder(client)
        // Put proxy options if we are in proxy mode
        if (ReaderModuleCoreState.isProxyMode()) {
            val proxyPort = Utils.asInt(
                StringUtils.getAltString("", "8888")
            )
            val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("", proxyPort))
            // Cached routes are dropped only when the new proxy differs from the builder's current
            // one, so routes for another proxy are not reused; the proxy is then set either way.
            if (proxy != builder.proxy) {
                builder.routeCache = null
            }
            builder.proxy = proxy
        }

        mHttpClient = HttpClient(builder)
    }

    override fun doJSONRequest(
        paramsJSON: JSONObject,
        vectorIdentifier: String,
        baseUrlIdentifier: String,
        baseUrl: String,
        token: String?,
    ): JSONObject {
        // Each call's timeout and interceptors go on this new builder and the clientIntercepted
        // client made from it, not on mHttpClient.
        val builder: HttpClient.Builder = HttpClient.Builder(mHttpClient)
        val requestBuilder = HttpRequest.Builder()
        requestBuilder.url("$baseUrl$vectorIdentifier")
        requestBuilder.addHeader("Content-Type", CONTENT_TYPE_JSON)
        requestBuilder.addHeader("Accept", CONTENT_TYPE_JSON)
        // USER_AGENT_NAME is fixed when the companion object initialises, so a later change of the
        // SDK flag does not alter it, unlike the client id and version name headers, which read
        // the flag on every call.
        requestBuilder.addHeader("User-Agent", USER_AGENT_NAME)

        requestBuilder.addHeader("x-sumup-device-id", mDeviceInformation.getDeviceId())
        requestBuilder.addHeader("x-sumup-device-model", mDeviceInformation.getDeviceModel())
        requestBuilder.addHeader("x-sumup-device-manufacturer", mDeviceInformation.getDeviceManufacturer())
        requestBuilder.addHeader("x-sumup-device-system-name", mDeviceInformation.getDeviceName())
        requestBuilder.addHeader("x-sumup-device-system-version", mDeviceInformation.getSystemVersion())

        // In SDK mode the client id and version name are fixed values instead of the host app's;
        // the version code header always comes from the host app.
        requestBuilder.addHeader(
            "x-sumup-client-id",
            if (ReaderModuleCoreState.Instance().isSDK) "com.fenvevo.merchant.reader.sdk" else mDeviceInformation.getBundleIdentifier(),
        )
        requestBuilder.addHeader("x-sumup-client-version-code", mDeviceInformation.getAppVersionCode().toString())
        requestBuilder.addHeader(
            "x-sumup-client-version-name",
            if (ReaderModuleCoreState.Instance().isSDK) "4.2.0" else mDeviceInformation.getAppVersionName(),
        )
        val locale: String = Locale.getDefault().toString()
        requestBuilder.addHeader("Accept-Language", locale)

        // With a null token no Authorization header is sent; otherwise the token is the header
        // value exactly as given, with no scheme prefix added.
        if (token != null) {
            requestBuilder.addHeader(AUTHORIZATION_KEY, token)
        }
        // Put transaction id if is available
        val clientUniqueTransactionId =
            OrderModel.Instance().getClientUniqueTransactionId()
        // TextUtils.isEmpty treats null and an empty string alike, so the header is sent only for
        // a non-empty id.
        if (!TextUtils.isEmpty(clientUniqueTransactionId)) {
            requestBuilder.addHeader("X-Transaction-Id", clientUniqueTransactionId)
        }
        // Determine appropriated timeouts for each action
        // Give more time to the hardware calls
        if (baseUrl.contains(ReaderModuleCoreState.getHardwareUrl())) {
            // This check comes first, so a hardware base URL gets 60 s whatever its identifiers.
            builder.readTimeout(60, TimeUnit.SECONDS)
        } else if (vectorIdentifier != "payment" &&
            baseUrlIdentifier != "checkout"
        ) {
            // Reached only for calls that are neither a payment vector nor a checkout base: auth
            // gets 20 s, anything else 10000 ms. For example, vector auth with base checkout skips
            // this branch and gets 160 s.
            if (vectorIdentifier == "auth") {
                builder.readTimeout(20, TimeUnit.SECONDS)
            } else {
                builder.readTimeout(
                    TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT.toLong(),
                    TimeUnit.MILLISECONDS,
                )
            }
        } else {
            builder.readTimeout(160, TimeUnit.SECONDS)
        }

        // The commands interceptor is added on every call; the login interceptor is added only
        // when baseUrlIdentifier is login.
        builder.addInterceptor(
            ScreenAndReaderCommandsInterceptor(
                mObservabilityAdapter,
                ReaderModuleCoreState.getHardwareUrl(),
            ),
        )

        if (baseUrlIdentifier == "login") {
            builder.addInterceptor(LoginInterceptor())
        }

        val clientIntercepted = HttpClient(builder)

        requestBuilder.method("POST", paramsJSON.toString().toRequestBody(MEDIA_TYPE_JSON))

        try {
            val call = clientIntercepted.newCall(requestBuilder.build())
            val response: HttpResponse = call.execute()
            val httpStatus = response.code

            // check for server maintenance status
            if (httpStatus == 515) {
                // Status 515 is checked before the body is read, logged with errorCode 515 and no
                // response JSON, then thrown.
                val exception = JsonRpcException("Server Maintenance")
                exception.errorCode = 515
                mJsonRpcLogger.logCubeResult(
                    baseUrl,
                    httpStatus,
                    paramsJSON,
                    null,
                    exception.errorCode,
                )
                throw exception
            }

            // Any other status, error codes included, is not rejected by itself; the body is
            // parsed and judged the same way as for 200.
            val serverResponse = response.body.string()

            // Parse failures are captured rather than thrown, so the failing exception class can
            // be logged before the generic error is raised.
            var responseJSON: JSONObject? = null
            var parseError: Exception? = null
            try {
                responseJSON = JSONObject(serverResponse)
            } catch (e: Exception) {
                parseError = e
            }

            // && binds tighter than ||, so a reply is rejected when it did not parse, or when it
            // has a result key whose value fails resultIsValidJSON; a parsed reply with no result
            // key is accepted.
            if (responseJSON == null || responseJSON.has("result") && !resultIsValidJSON(responseJSON)) {
                mJsonRpcLogger.logCubeResultFromJsonResponse(
                    baseUrl,
                    httpStatus,
                    paramsJSON,
                    parseError?.javaClass ?: JSONException::class.java,
                    responseJSON,
                )
                throw JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response))
            }

            mJsonRpcLogger.logCubeResultFromJsonResponse(
                baseUrl,
                httpStatus,
                paramsJSON,
                null,
                responseJSON,
            )
            return responseJSON
        } catch (e: IOException) {
            // A TLS failure is either an SSLException itself or an IOException caused by a
            // CertificateException; it goes to the event log and analytics and is logged with no
            // HTTP status.
            if (e.cause is CertificateException || e is SSLException) {
                val errorContext =
                    "Certificate exception!"

                val errorDescription = e.javaClass.simpleName
                    .toString() + ": " + e.message

                EventLog.log(errorContext, e.javaClass.simpleName)
                AppMonitoringTracking.trackCertificateExceptionCaught(mAnalyticsTracker, errorDescription)

                val exception = JsonRpcException(
                    Utils.getString(
                        R.string.sumup_app_certificate_error,
                    ),
                    e,
                )

                mJsonRpcLogger.logCubeResult(
                    baseUrl,
                    null,
                    paramsJSON,
                    e.javaClass,
                    exception.errorCode,
                )

                throw exception
            }
            val exception = JsonRpcException(Utils.getString(R.string.sumup_error_io), e)
            // Only this branch sets isIOException; certificate failures and other exceptions leave
            // it unset.
            exception.isIOException = true

            mJsonRpcLogger.logCubeResult(
                baseUrl,
                null,
                paramsJSON,
                IOException::class.java,
                null,
            )

            throw exception
        } catch (e: Exception) {
            // A JsonRpcException reaching this handler, such as the 515 or unexpected-response
            // ones, is already logged and is rethrown unchanged rather than wrapped again.
            if (e is JsonRpcException) {
                throw e
            }
            val exception = JsonRpcException(
                Utils.getString(R.string.sumup_error_unexpected_response),
                e,
            )
            mJsonRpcLogger.logCubeResult(
                baseUrl,
                null,
                paramsJSON,
                e.javaClass,
                null,
            )
            throw exception
        }
    }

    companion object {
        private const val TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT = 10000

        private const val CONTENT_TYPE_JSON = "application/json"

        private const val AUTHORIZATION_KEY = "Authorization"

        private val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

        private const val JSON_INDENTATION_SPACES =
            3

        private val USER_AGENT_NAME: String =
            (if (ReaderModuleCoreState.Instance().isSDK) "sumupsdk" else "sumup") +
                "/4.2.0 android/" + Build.VERSION.RELEASE

        /**
         * Accepts the result value when, read as a string, it parses as a JSON object or array, or
         * equals ok in any letter case; otherwise it must come back from jsonUtil.getBool as a
         * non-null boolean, and a null or a ClassCastException rejects it. For example, OK passes
         * through the second fallback. Only result is examined, so doJSONRequest checks
         * has("result") before calling it.
         */
        @JvmStatic
        fun resultIsValidJSON(response: JSONObject): Boolean {
            // Validate result field content
            val resultValue = jsonUtil.getString(response, "result")
            var isValidJSON = true
            try {
                JSONObject(resultValue)
            } catch (exception: JSONException) {
                try {
                    JSONArray(resultValue)
                } catch (ex2: JSONException) {
                    if (resultValue.equals("ok", ignoreCase = true)) {
                        isValidJSON = true
                    } else {
                        val result: Boolean?
                        try {
                            result = jsonUtil.getBool(
                                response,
                                "result",
                                null,
                            )
                            if (result == null) isValidJSON = false
                        } catch (ex3: ClassCastException) {
                            isValidJSON = false
                        }
                    }
                }
            }
            return isValidJSON
        }
    }
}
