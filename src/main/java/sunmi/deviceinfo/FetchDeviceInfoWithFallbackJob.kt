/*
 * Runs the native and open-service handlers and falls back to DefaultDeviceInfoHandler when
 * neither gives a Success.
 */
package sunmi.deviceinfo

import android.content.Context
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow

internal class FetchDeviceInfoWithFallbackJob(private val context: Context) {
    suspend fun run(): DeviceInfoResult {
        val handlers = listOf(
            SunmiNativeDeviceInfoHandler(),
            SunmiOpenServiceDeviceInfoHandler()
        )
        // All handlers are queried concurrently; the first successful result is taken.
        val deviceInfoFlow = handlers.asFlow().flatMapMerge { handler ->
            flow {
                emit(handler.fetchDeviceInfo(context))
            }
        }

        // firstOrNull stops collecting at the first Success and cancels the handler still running.
        // Error results are skipped, so two Errors give null.
        val fetchSuccessfulJob =
            deviceInfoFlow.firstOrNull { it is DeviceInfoResult.Success }

       // Null means no Success, so the default handler's property-based info is returned instead
       // of either Error.
       return fetchSuccessfulJob ?: run { DefaultDeviceInfoHandler().fetchDeviceInfo(context) }
    }
}
