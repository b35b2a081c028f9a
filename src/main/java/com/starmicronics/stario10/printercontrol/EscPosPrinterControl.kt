/*
 * Wraps an EscPos print job in spool commands and polls the printer's ETB counter to tell when it
 * is ready and when it has finished. awaitPrinterReady checks status, sends startup with a spool
 * header and end, waits for the counter to read 0, then sends finish and the port's print control.
 * awaitPrintCompletion sends spool begin, startup and end after the data and waits for the counter
 * to read 1. Both waits poll detailed status every 100 ms within a budget measured by a stopwatch.
 */
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.command.initialization.InitCommandSet
import com.starmicronics.stario10.command.spool.SpoolCommandSet
import com.starmicronics.stario10.command.status.StatusCommandSet
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort

internal class EscPosPrinterControl(
    override val port: PrinterPort,
    override val isSpoolPrintSupported: Boolean = false,
    override val isStarConfigSupported: Boolean = false
) : BasePrinterControl(port, isSpoolPrintSupported, isStarConfigSupported) {

    override fun awaitPrinterReady(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        // Commands sent here are taken from `InitCommandSet` and `SpoolCommandSet`.

        val status = port.getStatus(timeout - stopwatch.getElapsedMillis().toInt())
        if (status.hasError) {
            val e = StarIO10UnprintableException(
                "Device has error.", StarIO10ErrorCode.DeviceHasError, status
            )
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        val data = mutableListOf<Byte>().apply {
            val spoolCommand = SpoolCommandSet.instance
            addAll(InitCommandSet.instance.startup().toList())
            addAll(spoolCommand.header().toList())
            addAll(spoolCommand.end().toList())
        }
        port.write(data, timeout - stopwatch.getElapsedMillis().toInt())

        // A device error thrown inside the loop, or a failure from getStatusDetailed, is caught
        // below and rethrown unchanged unless the budget is spent.
        try {
            // Poll until the ETB counter is back to 0.
            while (true) {
                val newStatus = port.getStatusDetailed(timeout - stopwatch.getElapsedMillis().toInt())

                if (newStatus.hasError) {
                    throw StarIO10UnprintableException(
                        "Device has error.", StarIO10ErrorCode.DeviceHasError, newStatus
                    )
                }
                if (newStatus.detailInternal.etbCounter == 0) {
                    break
                }
                // Elapsed time is checked only after a status read. With timeout 3000, the loop
                // keeps reading and sleeping until elapsed passes 3000, then throws an empty
                // exception that the catch turns into "Initialize failed.".
                if (timeout < stopwatch.getElapsedMillis()) {
                    throw StarIO10Exception("")
                }
                Thread.sleep(100)
            }
        } catch (e: StarIO10Exception) {
            // Unlike the completion path, a timeout here yields an UnprintableException with no
            // PrintingTimeout code.
            val newException =
                if (timeout < stopwatch.getElapsedMillis()) {
                    StarIO10UnprintableException("Initialize failed.")
                } else {
                    e
                }
            Logger.createEntry(this).info { Logger.formatError(newException) }
            throw newException
        }

        // Runs only after the counter has reached 0. The finish command and the port's print
        // control are sent in that order, each with what remains of the budget.
        port.write(
            InitCommandSet.instance.finish().toList(),
            timeout - stopwatch.getElapsedMillis().toInt()
        )

        port.sendPrintControl(timeout - stopwatch.getElapsedMillis().toInt())
    }

    override fun awaitPrintCompletion(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        // Commands sent here are taken from `InitCommandSet` and `SpoolCommandSet`.

        val data = mutableListOf<Byte>().apply {
            val spoolCommand = SpoolCommandSet.instance
            addAll(spoolCommand.begin().toList())
            addAll(InitCommandSet.instance.startup().toList())
            addAll(spoolCommand.end().toList())
        }

        try {
            port.write(data, timeout - stopwatch.getElapsedMillis().toInt())

            // Poll until the ETB counter reaches 1.
            while (true) {
                val status = port.getStatusDetailed(timeout - stopwatch.getElapsedMillis().toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException(
                        "Device has error.", StarIO10ErrorCode.DeviceHasError, status
                    )
                }
                // Completion means the counter reads exactly 1, a different target from the 0
                // awaited before the data.
                if (status.detailInternal.etbCounter == 1) {
                    break
                }
                if (timeout < stopwatch.getElapsedMillis()) {
                    throw StarIO10Exception("")
                }
                Thread.sleep(100)
            }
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
    }

    /**
     * Writes the cut command straight to the port with the whole timeout, without status checks or
     * the spool wrapping used around printData.
     */
    fun cutPaper(timeout: Int) {
        val commandSet = StatusCommandSet.instance
        port.write(commandSet.cut().toList(), timeout)
    }
}
