/*
 * Drives EscPosMobile printers around a print job by sending the mobile startup and finish
 * commands and checking the one-byte reply the device returns. awaitPrinterReady checks status,
 * does a startup-plus-finish round trip, then sends startup alone. printData's payload follows,
 * and awaitPrintCompletion sends finish, checks the reply and checks status again. Each wait
 * method keeps its own stopwatch and splits the timeout it is given across its port calls.
 */
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.command.initialization.MobileSet
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort

/**
 * These overriding properties replace the base getters, so the ensure checks read them. Both
 * default to false, while the factory passes the model's own flags.
 */
internal class EscPosMobilePrinterControl(
    override val port: PrinterPort,
    override val isSpoolPrintSupported: Boolean = false,
    override val isStarConfigSupported: Boolean = false
) : BasePrinterControl(port, isSpoolPrintSupported, isStarConfigSupported) {

    override fun awaitPrinterReady(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        val status = port.getStatus(timeout - stopwatch.getElapsedMillis().toInt())
        if (status.hasError) {
            val e = StarIO10UnprintableException(
                "Device has error.", StarIO10ErrorCode.DeviceHasError, status
            )
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        val initCommandSet = MobileSet.instance
        val startupCommand = initCommandSet.mobileStartup().toList()
        val finishCommand = initCommandSet.mobileFinish().toList()

        val t = mutableListOf<Byte>().apply {
            addAll(startupCommand)
            addAll(finishCommand)
        }
        // Startup and finish go out in one write, and a single reply byte is then read back to
        // confirm the device answers before the job starts.
        port.write(t, timeout - stopwatch.getElapsedMillis().toInt())

        // The device is expected to answer with 0x26 or 0x27.
        val result = port.readBytes(1, timeout - stopwatch.getElapsedMillis().toInt())
        if (result[0] != 0x26.toByte() && result[0] != 0x27.toByte()) {
            val e = StarIO10BadResponseException("Bad response from device.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        // Startup is sent again on its own, so the data printData writes next is closed by the
        // finish command that awaitPrintCompletion sends.
        port.write(startupCommand, timeout - stopwatch.getElapsedMillis().toInt())
    }

    override fun awaitPrintCompletion(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        val result = try {
            val finishCommand = MobileSet.instance.mobileFinish().toList()
            port.write(finishCommand, timeout - stopwatch.getElapsedMillis().toInt())
            port.readBytes(1, timeout - stopwatch.getElapsedMillis().toInt())
        } catch (e: Exception) {
            val newException =
                if (timeout < stopwatch.getElapsedMillis()) {
                    StarIO10UnprintableException(
                        "Print timed out.", StarIO10ErrorCode.PrintingTimeout
                    )
                } else {
                    e
                }
            Logger.createEntry(this).info { Logger.formatError(newException) }
            throw newException
        }
        if (result[0] != 0x26.toByte() && result[0] != 0x27.toByte()) {
            val e = StarIO10BadResponseException("Bad response from device.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        // Status is checked only after a valid reply, so a device error is reported once the
        // finish reply has arrived.
        val status = port.getStatus(timeout - stopwatch.getElapsedMillis().toInt())
        if (status.hasError) {
            val e = StarIO10UnprintableException(
                "Device has error.", StarIO10ErrorCode.DeviceHasError, status
            )
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }
}
