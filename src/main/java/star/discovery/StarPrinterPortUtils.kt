package star.discovery

import com.starmicronics.stario.StarIOPort
import of.a_2
import wd.k_2

object StarPrinterPortUtils {
    val portSettings: Array<String> = arrayOf("portable;escpos", "portable", "", "mini", "escpos")

    /**
     * Release errors are only logged so a close failure never hides the caller's result.
     */
    fun closePort(port: StarIOPort?) {
        try {
            if (port != null) {
                StarIOPort.releasePort(port)
                a_2.a.n(StarPrinterPortUtils::class.java.name)
                a_2.a.b("Port closed!")
            }
        } catch (ex: Exception) {
            a_2.a.n(StarPrinterPortUtils::class.java.name)
            a_2.a.c("Could not close the printer port", ex)
        }
    }

    fun getModelName(portName: String, portSettings: String): String? {
        var port: StarIOPort? = null
        try {
            a_2.a.n(StarPrinterPortUtils::class.java.name)
            a_2.a.b("Port name: %s, Port settings: %s", portName, portSettings)
            port = StarIOPort.getPort(
                portName,
                portSettings,
                10000
            )
            val firmwareInformation = port.firmwareInformation
            if (firmwareInformation.containsKey("ModelName")) {
                val modelName = firmwareInformation["ModelName"]!!
                val model = RequestGuard.ModelTable.modelAt(RequestGuard.ModelTable.indexOf(modelName))
                // Table lookup failed for this name, so the raw firmware name is returned instead.
                return if (k_2.j(model)) modelName else model
            }
            return null
        } catch (t: Exception) {
            a_2.a.n(StarPrinterPortUtils::class.java.name)
            a_2.a.e(t)
            return null
        } finally {
            // Runs on every path, including the early returns and exceptions, so the port is
            // always released.
            closePort(port)
        }
    }
}
