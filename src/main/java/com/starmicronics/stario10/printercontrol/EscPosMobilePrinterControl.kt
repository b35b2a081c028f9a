package com.starmicronics.stario10.printercontrol

import androidx.activity.m_2
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.command.initialization.MobileSet
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort

/**
 * Mobile ESC/POS control that confirms readiness and completion from a one-byte reply instead of
 * the ETB counter.
 */
internal class EscPosMobilePrinterControl(
    override val port: PrinterPort,
    override val isSpoolPrintSupported: Boolean = false,
    override val isStarConfigSupported: Boolean = false
) : BasePrinterControl(port, isSpoolPrintSupported, isStarConfigSupported) {

    override fun awaitPrinterReady(timeout: Int) {
        val stopwatch = m_2.e()

        val status = port.getStatus(timeout - stopwatch.elapsedMillis.toInt())
        if (status.hasError) {
            val e = StarIO10UnprintableException(
                "Device has error.", StarIO10ErrorCode.DeviceHasError, status
            )
            Logger.of(this).log { Logger.describe(e) }
            throw e
        }

        val initCommandSet = MobileSet.instance
        val startupCommand = initCommandSet.mobileStartup().toList()
        val finishCommand = initCommandSet.mobileFinish().toList()

        // Startup followed by finish makes the device send one reply byte, showing it has
        // processed everything sent so far.
        val t = mutableListOf<Byte>().apply {
            addAll(startupCommand)
            addAll(finishCommand)
        }
        port.write(t, timeout - stopwatch.elapsedMillis.toInt())

        // The device is expected to answer with 0x26 or 0x27.
        val result = port.readBytes(1, timeout - stopwatch.elapsedMillis.toInt())
        // Only 0x26 or 0x27 is accepted; any other byte fails the job with a bad response.
        if (result[0] != 0x26.toByte() && result[0] != 0x27.toByte()) {
            val e = StarIO10BadResponseException("Bad response from device.")
            Logger.of(this).log { Logger.describe(e) }
            throw e
        }

        // Startup is sent again on its own so the printer is left in startup state for the print
        // data.
        port.write(startupCommand, timeout - stopwatch.elapsedMillis.toInt())
    }

    override fun awaitPrintCompletion(timeout: Int) {
        val stopwatch = m_2.e()

        // Timeouts are only recognized while writing and reading; a bad reply byte or a device
        // error found later keeps its own exception.
        val result = try {
            val finishCommand = MobileSet.instance.mobileFinish().toList()
            port.write(finishCommand, timeout - stopwatch.elapsedMillis.toInt())
            port.readBytes(1, timeout - stopwatch.elapsedMillis.toInt())
        } catch (e: Exception) {
            val newException =
                if (timeout < stopwatch.elapsedMillis) {
                    StarIO10UnprintableException(
                        "Print timed out.", StarIO10ErrorCode.PrintingTimeout
                    )
                } else {
                    e
                }
            Logger.of(this).log { Logger.describe(newException) }
            throw newException
        }
        if (result[0] != 0x26.toByte() && result[0] != 0x27.toByte()) {
            val e = StarIO10BadResponseException("Bad response from device.")
            Logger.of(this).log { Logger.describe(e) }
            throw e
        }

        // The status is checked last, so errors raised while printing are caught even when the
        // reply byte was valid.
        val status = port.getStatus(timeout - stopwatch.elapsedMillis.toInt())
        if (status.hasError) {
            val e = StarIO10UnprintableException(
                "Device has error.", StarIO10ErrorCode.DeviceHasError, status
            )
            Logger.of(this).log { Logger.describe(e) }
            throw e
        }
    }
}
