/*
 * Uploads log entries, wrapped with device properties, as JSON in a multipart form POST to a fixed
 * endpoint, and returns a SyncResult instead of throwing. sync first requires a 10-second gap
 * since the previous accepted call, or since construction. It then serializes the entries and
 * sends them on the IO dispatcher. Failures while building or sending both become failure results.
 */
package at.ready2order.logging.sync

import at.ready2order.logging.data.model.LogEntry
import at.ready2order.logging.data.model.LogSyncData
import parser.LogJsonParser
import properties.DevicePropertiesSource
import app.sync.SyncResult
import okhttp3.HttpUrl
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OkHttpLogSyncAdapter @Inject constructor(
    private val client: OkHttpClient,
    private val jsonParser: LogJsonParser,
    private val devicePropertyProvider: DevicePropertiesSource,
    private val endpointHttpUrl: HttpUrl,
) : LogSyncAdapter {

    /**
     * Starts at construction time, so a sync within 10 s of creation is also rejected; for
     * example, a call 4000 ms after creation gets a retry delay of 6000 ms.
     */
    private var lastSyncTime: Long = System.currentTimeMillis()

    override suspend fun sync(entries: List<LogEntry>): SyncResult {
        // Enforce a minimum interval between two sync calls
        if (System.currentTimeMillis() - lastSyncTime < 10000L) {
            return SyncResult.failure(
                error = GracePeriodException(10000L - (System.currentTimeMillis() - lastSyncTime))
            )
        }

        // Stamped before the upload, so a failed upload still starts a new grace period.
        lastSyncTime = System.currentTimeMillis()

        return withContext(Dispatchers.IO) {
            val request: Request = try {
                val requestBody = LogSyncData(
                    deviceProperties = devicePropertyProvider.getDeviceProperties(),
                    logs = entries
                )
                val json = jsonParser.toJson(requestBody)
                buildLogUploadRequest(json)
            } catch (e: Exception) {
                return@withContext SyncResult.failure(error = e)
            }

            try {
                // use closes the response; a non-2xx code yields a failure with the status code
                // and no error.
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) SyncResult(success = true, statusCode = response.code, error = null)
                    else SyncResult.failure(statusCode = response.code)
                }
            } catch (e: Exception) {
                SyncResult.failure(error = e)
            }
        }
    }

    private fun buildLogUploadRequest(json: String): Request {
        // Basic auth value: the credential string encoded as ISO-8859-1 bytes, then Base64.
        val authCredentials = "API-TOKEN:API_TOKEN_PLACEHOLDER"
            .toByteArray(Charsets.ISO_8859_1)
            .let { ByteString.of(*it).base64() }

        return Request.Builder().apply {
            url(endpointHttpUrl)
            post(
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(name = "json", null, body = json.toRequestBody())
                    .build()
            )
            header("Authorization", "Basic $authCredentials")
        }.build()
    }
}
