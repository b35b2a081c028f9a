/*
 * Finds a Star printer's model name and serial number by trying port settings one at a time.
 * getModelNameAndSerial picks which settings to try and calls tryGetDeviceInfo for each; that
 * opens a port, reads the firmware model name and, when asked, the serial through
 * readSerialNumber. After each attempt, the model index and whether a serial can be expected are
 * derived again from the newest name, and the loop stops once enough is known.
 */
package star.discovery

import android.content.Context
import app.discovery.RetrievedDeviceInfo
import app.printer.core.RetrievalResult
import app.printer.star.PrinterModel
import app.printer.status.StarIOHelper
import app.printer.status.StarIOHelper.checkConnection
import at.ready2order.discovery.Device
import at.ready2order.utils.ConnectionUtils
import com.starmicronics.stario.StarIOPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLog

val portSettings = listOf("portable;escpos", "portable", "", "mini", "escpos")

/** Star model table ([PrinterModel]) by the index a [Device] holds as its model; null when unknown. */
internal fun starModelAt(index: Int): PrinterModel? = PrinterModel.entries.getOrNull(index)

/** The table's name of the model at [index]; empty when unknown. */
internal fun starModelName(index: Int): String = starModelAt(index)?.modelNames?.first().orEmpty()

/** Index of the model the firmware name belongs to; -1 when unknown. */
internal fun starModelIndexOf(name: String): Int = PrinterModel.fromName(name)?.ordinal ?: -1

/** The table's entry for a firmware model name (e.g. "TSP143IIILAN (STR_T-001)" -> "TSP143IIILAN"); empty when unknown. */
internal fun starTableName(name: String): String =
    PrinterModel.fromName(name)?.modelNames?.firstOrNull { name.trim().startsWith(it, ignoreCase = true) }.orEmpty()

/**
 * Reads the printer's serial number with the printer information command (ESC GS ) I 1 0 49);
 * the answer carries it as "PrSrN=<serial>". Empty when the printer does not answer in time.
 */
internal fun readSerialNumber(port: StarIOPort): String {
    val command = byteArrayOf(0x1b, 0x1d, 0x29, 0x49, 0x01, 0x00, 49)
    port.writePort(command, 0, command.size)
    val reply = StringBuilder()
    val buffer = ByteArray(64)
    // Reads for at most 3 seconds in total, and an empty read sleeps 50 ms instead of spinning.
    val deadline = System.currentTimeMillis() + 3_000
    while (System.currentTimeMillis() < deadline) {
        val read = port.readPort(buffer, 0, buffer.size)
        if (read <= 0) {
            Thread.sleep(50)
            continue
        }
        reply.append(String(buffer, 0, read, Charsets.ISO_8859_1))
        val start = reply.indexOf("PrSrN=")
        if (start < 0) continue
        // The serial is taken only once a ',', newline or NUL follows the key, because the value
        // may arrive split across reads; without a terminator the loop keeps reading until the
        // deadline and returns empty.
        val end = reply.indexOfAny(charArrayOf(',', '\n', '\u0000'), start)
        // start + 6 skips the six chars of "PrSrN=", so "PrSrN=AB12," yields "AB12".
        if (end >= 0) return reply.substring(start + 6, end).trim()
    }
    return ""
}

// Returns null when the model index is unknown
fun canSupplySerial(model: Int, device: Device): Boolean? {
    // Only -1 gives null; any other index with no table entry gives false at the lookup below.
    if (model == -1) return null

    val name = device.name
    val isBluetooth = device.connector == ConnectionUtils.ConnectionType.BLUETOOTH

    var canSupply = starModelAt(model)?.supportsSerialNumber == true

    // For index 2 the table flag is ignored, and the answer depends only on the device name
    // matching one of these or on the device being Bluetooth.
    if (model == 2) {
        canSupply =
            name == starModelName(2)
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
    // A known model is tried with its own single setting, otherwise every fallback setting in
    // order, so the list is never empty and anyAttemptSucceeded is set before the check below.
    val settings = starModelAt(device.model)?.portSettings
        ?.let { listOf(it) }
        ?: portSettings

    var model = device.model
    var modelName = if (model != -1) starModelName(model).ifEmpty { null } else null
    var serialNumber: String? = null
    var canSupplySerial = canSupplySerial(model, device)
    var anyAttemptSucceeded: Boolean? = null

    AppLog.tag("StarDeviceInfo")
    AppLog.d("Starting off model and serial retrieval (address: %s; model: %s; index: %d; canSupplySerial: %s)",
        device.address, modelName, model, canSupplySerial)

    for (settingsString in settings) {
        // A null (unknown) capability also reads the serial; only a known false skips it.
        val result = tryGetDeviceInfo(
            context, device.address, settingsString,
            fetchSerial = canSupplySerial != false
        )

        // Once an attempt has connected, a later failure doesn't undo it.
        anyAttemptSucceeded = anyAttemptSucceeded == true || result !is RetrievalResult.Failure

        if (result is RetrievalResult.Success) {
            // A new name derives the index and capability again; a name not in the table keeps the
            // old index but still replaces modelName.
            result.value.modelName?.let { name ->
                if (modelName != name) {
                    modelName = name
                    starModelIndexOf(name).takeIf { it != -1 }?.let {
                        model = it
                    }
                    canSupplySerial = canSupplySerial(model, device)
                    AppLog.tag("StarDeviceInfo")
                    AppLog.d("Model changed (address: %s; model: %s; index: %d; canSupplySerial: %s)",
                        device.address, modelName, device.model, canSupplySerial)
                }
            }

            // A serial from an earlier attempt is kept when a later attempt returns none.
            result.value.serialNumber?.let { serialNumber = it }
        }

        // With a name known but canSupplySerial null and no serial yet, the loop goes on to the
        // next setting.
        if (modelName != null && (serialNumber != null || canSupplySerial == false)) {
            AppLog.tag("StarDeviceInfo")
            AppLog.d("Stopped model and serial retrieval (address: %s, model: %s; canSupplySerial: %s; serial: %s)",
                device.address, modelName, canSupplySerial, serialNumber)
            break
        }
    }

    checkNotNull(anyAttemptSucceeded)
    // Any partial info is Success; otherwise Retry if some attempt reached the printer, and
    // Failure if none connected.
    return when {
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
    AppLog.tag("StarDeviceInfo")
    AppLog.d("Reading device info from $address with settings $settingsString")

    // Set inside the port block, so an exception after the port opened yields Retry, while one
    // thrown while opening yields Failure.
    var connected = false

    try {
        return StarIOHelper.withPort(
            context, address, settingsString,
            activity = StarIOHelper.Diagnostics("Read model and serial number for $address")
        ) { port ->
            connected = true

            port.checkConnection()

            // Uses the table name when the firmware name matches an entry and the raw firmware
            // name otherwise; null when the firmware gives no ModelName.
            var modelName = port.firmwareInformation["ModelName"]?.let { name ->
                starTableName(name)
                    .takeUnless { it.isBlank() } ?: name
            }

            val serialNumber = if (fetchSerial) {
                // readSerialNumber blocks with sleeps for up to 3 seconds, so it runs on the IO
                // dispatcher; an empty answer becomes null.
                withContext(Dispatchers.IO) {
                    readSerialNumber(port)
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
                AppLog.tag("StarDeviceInfo")
                AppLog.d("Result: %s", result.value)
            }
        } as RetrievalResult<RetrievedDeviceInfo>
    } catch (ex: Exception) {
        AppLog.tag("StarDeviceInfo")
        AppLog.e("Can't read device info from $address with settings $settingsString",
            ex)
    }

    return if (connected) {
        RetrievalResult.Retry()
    } else {
        RetrievalResult.Failure()
    }
}
