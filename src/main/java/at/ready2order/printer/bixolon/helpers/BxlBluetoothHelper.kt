package at.ready2order.printer.bixolon.helpers

import android.content.Context
import at.ready2order.printer.bixolon.BixolonException
import com.bixolon.commonlib.connectivity.BluetoothService
import jpos.POSPrinter
import printer.bixolon.BixolonSdk
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BxlBluetoothHelper @Inject constructor(private val context: Context) {

    /**
     * The BixolonSdk class lock makes the check and set atomic across helper instances.
     */
    init {
        // A POSPrinter is created once per process for its side effects.
        synchronized(BixolonSdk::class.java) {
            if (!BixolonSdk.initialized) {
                POSPrinter(context)
                BixolonSdk.initialized = true
            }
        }
    }

    @Throws(BixolonException.ConnectionFailed::class)
    fun <T> withConnection(address: String?, block: BluetoothService.() -> T): T {
        val service = BluetoothService(context)
        // Zero is the only status treated as connected.
        val status = service.connect(address, 0, 5000, true)
        if (status == 0) {
            try {
                // The service is disconnected even if the block throws.
                return service.block()
            } finally {
                service.disconnect()
            }
        }
        // Unknown result codes are reported as the first status value.
        val connectionStatus = BxlConnectionStatus.values().firstOrNull { it.code == status }
            ?: BxlConnectionStatus.values().first()
        // The raw status is passed as the code, so it survives even when it maps to no known
        // value.
        throw BixolonException.ConnectionFailed(
            "Failed to connect to $address: $connectionStatus", code = status
        )
    }

}
