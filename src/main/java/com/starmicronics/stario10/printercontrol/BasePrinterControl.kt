/*
 * Supplies the shared print sequence for printer controls: printData waits for the printer to be
 * ready, writes the data to the port, then waits for completion, and each step gets whatever
 * remains of one overall timeout. Subclasses supply the two wait steps for their emulation. The
 * spool and config calls here only check the model's support flags and throw
 * StarIO10UnsupportedModelException when a flag is false. When the flag is true they reach an
 * IllegalStateException instead, so they only return a result where a subclass overrides them.
 */
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.StarIO10UnsupportedModelException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.ConfigArea
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.Stopwatch

/**
 * The two flags are read only through isSpoolPrintSupported and isStarConfigSupported, which
 * subclasses may override with their own values.
 */
internal abstract class BasePrinterControl(
    open val port: PrinterPort,
    private val spoolPrintSupported: Boolean,
    private val starConfigSupported: Boolean
) : PrinterControl {
    override fun spool(
        data: List<Byte>,
        starSpoolJobSettings: StarSpoolJobSettings,
        additionalInfo: SpoolJobAdditionalInfo,
        timeout: Int
    ): Int {
        ensureSpoolSupported()

        throw IllegalStateException("There is something wrong with the process to determine if SpoolPrint is supported.")
    }

    override fun setStarConfig(starConfig: String, timeout: Int): StarConfigurationSetResult {
        ensureStarConfigSupported()

        throw IllegalStateException("There is something wrong with the process to determine if StarConfig is supported.")
    }

    override fun readStarConfig(area: ConfigArea, password: String?, timeout: Int): String {
        ensureStarConfigSupported()

        throw IllegalStateException("There is something wrong with the process to determine if StarConfig is supported.")
    }

    override fun getSpoolJobStatus(jobId: Int, timeout: Int): StarSpoolJobStatus {
        ensureSpoolSupported()

        throw IllegalStateException("There is something wrong with the process to determine if SpoolPrint is supported.")
    }

    override fun getSpoolJobs(size: Int, timeout: Int): List<StarSpoolJobStatus> {
        ensureSpoolSupported()

        throw IllegalStateException("There is something wrong with the process to determine if SpoolPrint is supported.")
    }

    open val isSpoolPrintSupported: Boolean
        get() = spoolPrintSupported

    open val isStarConfigSupported: Boolean
        get() = starConfigSupported

    /**
     * Logs the exception at info level before throwing it, the same log-then-throw pattern the
     * other failure paths here use.
     */
    fun ensureSpoolSupported() {
        if (isSpoolPrintSupported.not()) {
            val e = StarIO10UnsupportedModelException("Not supported model.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }

    fun ensureStarConfigSupported() {
        if (isStarConfigSupported.not()) {
            val e = StarIO10UnsupportedModelException("Not supported model.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }

    abstract fun awaitPrinterReady(timeout: Int)

    override fun printData(data: List<Byte>, timeout: Int) {
        // One stopwatch spans all three steps, so each step gets the timeout minus the time
        // already spent. With timeout 10000 and a readiness wait of 3000 ms, the write gets about
        // 7000 ms and completion gets what is left after the write.
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        awaitPrinterReady(timeout - stopwatch.getElapsedMillis().toInt())

        try {
            port.write(data, timeout - stopwatch.getElapsedMillis().toInt())
        } catch (e: StarIO10Exception) {
            when {
                stopwatch.getElapsedMillis().toInt() > timeout -> {
                    val newException =
                        StarIO10UnprintableException(
                            "Print timed out.",
                            StarIO10ErrorCode.PrintingTimeout
                        )
                    Logger.createEntry(this).info { Logger.formatError(newException) }
                    throw newException
                }
                else -> {
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }
            }
        }

        awaitPrintCompletion(timeout - stopwatch.getElapsedMillis().toInt())
    }

    abstract fun awaitPrintCompletion(timeout: Int)
}
