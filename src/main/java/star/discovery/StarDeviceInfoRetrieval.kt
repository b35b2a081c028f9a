package star.discovery

import android.content.Context
import app.discovery.RetrievedDeviceInfo
import app.printer.core.RetrievalResult
import app.printer.status.StarIOHelper
import at.ready2order.discovery.Device
import at.ready2order.utils.ConnectionUtils
import kotlinx.coroutines.withContext
import of.a_2
import wd.k_2
import yd.o0_2

/**
 * Fallback port settings tried in this order when the device's model has no settings of its own;
 * each entry is one connection attempt.
 */
val portSettings = listOf("portable;escpos", "portable", "", "mini", "escpos")

// Returns null when the model index is unknown
fun canSupplySerial(model: Int, device: Device): Boolean? {
    // An unknown model gives no answer, and callers treat null as "try to fetch the serial
    // anyway".
    if (model == -1) return null

    val name = device.name
    val isBluetooth = device.connector == ConnectionUtils.ConnectionType.BLUETOOTH

    var canSupply = RequestGuard.settingsByIndex[model]?.canSupplySerial == true

    // Index 2 ignores the table flag: it can supply a serial only for the listed names or over
    // Bluetooth.
    if (model == 2) {
        canSupply =
            name == (RequestGuard.settingsByIndex[2]?.modelName ?: "")
                    || name == "TSP143IIILAN (STR_T-001)"
                    || name == "TSP143IIIW (STR_T-001)"
                    || isBluetooth
                    || name == "Star TSP143IIIU"
    }

    return canSupply
}

suspend fun getModelNameAndSerial(
    context: Context,
    device: Device,
): RetrievalResult<RetrievedDeviceInfo> {
    // A known model with its own port settings gets exactly one attempt; otherwise every fallback
    // setting is tried.
    val settings = RequestGuard.settingsByIndex[device.model]?.portSettings
        ?.let { listOf(it) }
        ?: portSettings

    var model = device.model
    var modelName = if (model == -1) RequestGuard.ModelTable.modelAt(model).ifEmpty { null } else null
    var serialNumber: String? = null
    var canSupplySerial = canSupplySerial(model, device)
    var anyAttemptSucceeded: Boolean? = null

    a_2.a.n("StarDeviceInfo")
    a_2.a.b("Starting off model and serial retrieval (address: %s; model: %s; index: %d; canSupplySerial: %s)",
        device.address, modelName, model, canSupplySerial)

    for (settingsString in settings) {
        val result = tryGetDeviceInfo(
            context, device.address, settingsString,
            fetchSerial = canSupplySerial != false
        )

        // Only the last attempt decides this, so an earlier connection followed by a final failure
        // yields Failure.
        anyAttemptSucceeded = result !is RetrievalResult.Failure

        if (result is RetrievalResult.Success) {
            result.value.modelName?.let { name ->
                if (modelName != name) {
                    modelName = name
                    // An unrecognised name keeps the previous index, but the serial capability is
                    // still recomputed for it.
                    RequestGuard.ModelTable.indexOf(name).takeIf { it != -1 }?.let {
                        model = it
                    }
                    canSupplySerial = canSupplySerial(model, device)
                    a_2.a.n("StarDeviceInfo")
                    a_2.a.b("Model changed (address: %s; model: %s; index: %d; canSupplySerial: %s)",
                        device.address, modelName, device.model, canSupplySerial)
                }
            }

            result.value.serialNumber?.let { serialNumber = it }
        }

        // Stop once the model is known and either the serial is in hand or this model cannot
        // supply one.
        if (modelName != null && (serialNumber != null || canSupplySerial == false)) {
            a_2.a.n("StarDeviceInfo")
            a_2.a.b("Stopped model and serial retrieval (address: %s, model: %s; canSupplySerial: %s; serial: %s)",
                device.address, modelName, canSupplySerial, serialNumber)
            break
        }
    }

    // The settings list is never empty, so at least one attempt has run.
    checkNotNull(anyAttemptSucceeded)
    return when {
        // Partial information still counts as success; the caller decides whether it is enough.
        modelName != null || serialNumber != null -> {
            RetrievalResult.Success(RetrievedDeviceInfo(modelName, serialNumber))
        }

        anyAttemptSucceeded -> RetrievalResult.Retry()
        else -> RetrievalResult.Failure()
    }
}


suspend fun tryGetDeviceInfo(
    context: Context,
    address: String,
    settingsString: String,
    fetchSerial: Boolean,
): RetrievalResult<RetrievedDeviceInfo> {
    a_2.a.n("StarDeviceInfo")
    a_2.a.b("Reading device info from $address with settings $settingsString")

    // Set inside the port block, so a failure after the port opened is reported as Retry rather
    // than Failure.
    var connected = false

    try {
        return StarIOHelper.withPort(
            context, address, settingsString,
            diagnostics = StarIOHelper.Diagnostics("Read model and serial number for $address")
        ) { port ->
            connected = true

            StarIOHelper.checkConnection(port)

            // A name found in the model table is replaced by the table's entry; otherwise the raw
            // firmware name is kept.
            var modelName = port.firmwareInformation["ModelName"]?.let { name ->
                RequestGuard.ModelTable
                    .modelAt(RequestGuard.ModelTable.indexOf(name))
                    .takeUnless { k_2.j(it) } ?: name
            }

            val serialNumber = if (fetchSerial) {
                withContext(o0_2.c) {
                    StarIOHelper.getSerialNumber(port)
                        .takeIf { it.isNotEmpty() }
                }
            } else {
                null
            }



            return@withPort RetrievalResult.Success(
                RetrievedDeviceInfo(
                    modelName = modelName,
                    serialNumber = serialNumber,
                )
            ).also { result ->
                a_2.a.n("StarDeviceInfo")
                a_2.a.b("Result: %s", result.value)
            }
        } as RetrievalResult<RetrievedDeviceInfo>
    } catch (ex: Exception) {
        a_2.a.n("StarDeviceInfo")
        a_2.a.c("Can't read device info from $address with settings $settingsString",
            ex)
    }

    return if (connected) {
        RetrievalResult.Retry()
    } else {
        RetrievalResult.Failure()
    }
}
