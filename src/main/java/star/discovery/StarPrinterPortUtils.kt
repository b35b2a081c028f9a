/*
 * Opens a Star port just long enough to read the firmware model name and map it to the model
 * table's name, then releases the port through closePort.
 */
package star.discovery

import com.starmicronics.stario.StarIOPort
import logging.AppLog

object StarPrinterPortUtils {
    val portSettings: Array<String> = arrayOf("portable;escpos", "portable", "", "mini", "escpos")

    /**
     * A null port does nothing, and exceptions while releasing are logged and swallowed, so the
     * finally block below cannot throw from here.
     */
    fun closePort(port: StarIOPort?) {
        try {
            if (port != null) {
                StarIOPort.releasePort(port)
                AppLog.tag(StarPrinterPortUtils::class.java.name)
                AppLog.d("Port closed!")
            }
        } catch (ex: Exception) {
            AppLog.tag(StarPrinterPortUtils::class.java.name)
            AppLog.e("Could not close the printer port", ex)
        }
    }

    fun getModelName(portName: String, portSettings: String): String? {
        var port: StarIOPort? = null
        try {
            AppLog.tag(StarPrinterPortUtils::class.java.name)
            AppLog.d("Port name: %s, Port settings: %s", portName, portSettings)
            // Waits up to 10000 ms when opening; any exception from here on returns null, and the
            // finally block releases the port on every path.
            port = StarIOPort.getPort(
                portName,
                portSettings,
                10000
            )
            val firmwareInformation = port.firmwareInformation
            if (firmwareInformation.containsKey("ModelName")) {
                val modelName = firmwareInformation["ModelName"]!!
                val model = starTableName(modelName)
                return if (model.isBlank()) modelName else model
            }
            return null
        } catch (t: Exception) {
            AppLog.tag(StarPrinterPortUtils::class.java.name)
            AppLog.exception(t)
            return null
        } finally {
            closePort(port)
        }
    }
}
