/*
 * Runs request-and-reply exchanges with a printer over a PrinterPort: reading and writing Star
 * Configuration, listing, querying and submitting spool jobs, and waiting for the printer to
 * become ready or to finish printing. Each request method builds a parser, writes the parser's
 * bytes, then polls readAvailable into a growing buffer and reparses the whole buffer until the
 * parser reports Success or Failure or the caller's timeout passes. The waiting methods poll
 * port.getStatus instead and check its error flag and etb counter. awaitPrinterReady waits for
 * that counter to read 0 and awaitPrintCompletion treats a reading of 1 as done, so a completion
 * wait assumes the counter started from 0. Every exception these methods raise themselves is
 * logged before it is thrown.
 */
package com.starmicronics.stario10.printercontrol


import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10AuthenticationException
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.ResetCommandSet
import com.starmicronics.stario10.command.InitCommandSet
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.command.ConfigArea
import com.starmicronics.stario10.command.spool.SpoolCommandSet
import com.starmicronics.stario10.commandparser.AreaPasswordParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.StarConfigParser
import com.starmicronics.stario10.commandparser.SpoolJobListParser
import com.starmicronics.stario10.commandparser.SpoolJobStatusParser
import com.starmicronics.stario10.commandparser.SpoolJobSettingsParser
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.Stopwatch

import xa.t

/**
 * The two support flags default to false; they are passed to BasePrinterControl and are also what
 * isSpoolPrintSupported and isStarConfigSupported return.
 */
class DefaultPrinterControl(
    override val port: PrinterPort,
    private val spoolSupported: Boolean = false,
    private val starConfigSupported: Boolean = false
) : BasePrinterControl(port, spoolSupported, starConfigSupported) {
    companion object {
        /**
         * Milliseconds of port silence that initialize needs before it counts the reply as fully
         * drained.
         */
        private const val settleMillis = 50
    }

    /**
     * Returns the text the AreaPasswordParser pulls from the reply once its parse succeeds; a
     * Failure parse raises a bad-response error, and running past timeout milliseconds raises a
     * communication error.
     */
    override fun readStarConfig(area: ConfigArea, password: String?, timeout: Int): String {
        ensureStarConfigSupported()

        // A null password passes; a non-null one may have at most 31 characters, so a 32-character
        // password is rejected before anything is written.
        if (password != null && 31 < password.length) {
            val e = StarIO10ArgumentException("Specified argument value is out of specification.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        val stopwatch = Stopwatch().also { it.start() }
        val parser = AreaPasswordParser(area, password)

        // The write gets only the time left on the stopwatch, so the write and the read loop share
        // one timeout budget.
        port.write(parser.commandPrefix, timeout - stopwatch.getElapsedMillis().toInt())

        var buffer = mutableListOf<Byte>()

        // Reads of up to 1024 bytes are appended, never replacing earlier bytes, because a reply
        // can arrive split across several reads and the parser is handed the whole buffer each
        // time.
        while (true) {
            buffer.addAll(port.readAvailable(1024))

            val result = parser.parse(buffer, buffer.size)

            if (result.state == ParseState.Success) {
                return parser.text
            } else if (result.state == ParseState.Failure) {
                val e = StarIO10BadResponseException("Bad response from device.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            // The deadline is checked after parsing, so a reply that completes in the same pass as
            // the deadline still succeeds. For example, with timeout 1000, a pass at 1005 ms that
            // parses Success returns rather than timing out.
            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            // Pauses 10 ms between polls while the parse is still incomplete.
            Thread.sleep(10)
        }
    }

    /**
     * Looks up one spool job and returns the status the parser decoded, using the same write,
     * accumulate and reparse loop as readStarConfig.
     */
    override fun getSpoolJobStatus(jobId: Int, timeout: Int): StarSpoolJobStatus {
        ensureSpoolSupported()

        // Job ids must fit in 0 to 65535; -1 or 65536 is rejected before any bytes are sent.
        if (jobId < 0 || 65535 < jobId) {
            val e = StarIO10ArgumentException("Specified argument value is out of specification.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        val stopwatch = Stopwatch().also { it.start() }
        val parser = SpoolJobStatusParser(jobId)

        port.write(parser.buffer, timeout - stopwatch.getElapsedMillis().toInt())

        var buffer = mutableListOf<Byte>()

        while (true) {
            buffer.addAll(port.readAvailable(1024))

            val result = parser.parse(buffer, buffer.size)

            if (result.state == ParseState.Success) {
                // A well-formed reply can still report failure; the spooler-disabled check comes
                // before the job-found check, so a disabled spooler is reported as disabled even
                // when the job also could not be found.
                if (!parser.isSucceeded) {
                    val e = StarIO10InvalidOperationException("Spooler is disabled.", StarIO10ErrorCode.SpoolerIsDisabled)
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }

                if (!parser.isJobFound) {
                    val e = StarIO10ArgumentException("Specified JobID does not exist.", StarIO10ErrorCode.SpoolerJobIdNotExists)
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }

                return parser.status
            } else if (result.state == ParseState.Failure) {
                val e = StarIO10BadResponseException("Bad response from device.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            Thread.sleep(10)
        }
    }

    /**
     * Sends the initialize command, then drains and discards whatever the printer sends back until
     * the port has been quiet for settleMillis.
     */
    fun initialize(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        var bytes = mutableListOf<Byte>()

        bytes.addAll(t.R1(StatusCommandSet.initializeCommand(false, false)))

        port.write(bytes, timeout)

        // This timer measures only the quiet period and is separate from the overall stopwatch;
        // startIfIdle begins it only if it is not already running.
        val timer = Stopwatch()

        timer.startIfIdle()

        // Done once the port has stayed silent for settleMillis; every received chunk restarts the timer.
        while (true) {
            val buffer = port.readAvailable(1024)

            // Example: if a chunk arrives 30 ms after the write, the timer restarts, and the loop
            // ends once more than 50 quiet ms have passed, at about 80 ms or later.
            if (buffer.isNotEmpty()) {
                timer.start()
            }

            if (settleMillis < timer.getElapsedMillis()) {
                break
            }

            // If the printer never goes quiet within the timeout, this is reported as a bad
            // response named "Initialize failed." rather than as a communication timeout.
            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10BadResponseException("Initialize failed.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }
    }

    /**
     * Returns the list of job statuses decoded by a SpoolJobListParser sized to the requested
     * count.
     */
    override fun getSpoolJobs(size: Int, timeout: Int): List<StarSpoolJobStatus> {
        ensureSpoolSupported()

        // The requested count must be within 0 to 2000, both ends included.
        if (size < 0 || 2000 < size) {
            val e = StarIO10ArgumentException("Specified argument value is out of specification.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        val stopwatch = Stopwatch().also { it.start() }
        val parser = SpoolJobListParser(size)

        port.write(parser.buffer, timeout - stopwatch.getElapsedMillis().toInt())

        var buffer = mutableListOf<Byte>()

        while (true) {
            buffer.addAll(port.readAvailable(1024))

            val result = parser.parse(buffer, buffer.size)

            if (result.state == ParseState.Success) {
                // A parsed reply in which no job list was found is reported as a disabled spooler,
                // not as an empty list.
                if (!parser.isJobsFound) {
                    val e = StarIO10InvalidOperationException("Spooler is disabled.", StarIO10ErrorCode.SpoolerIsDisabled)
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }

                return parser.jobs
            } else if (result.state == ParseState.Failure) {
                val e = StarIO10BadResponseException("Bad response from device.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            Thread.sleep(10)
        }
    }

    /**
     * Sends the etb command followed by init, then polls the printer status until its etb counter
     * reads exactly 1, which marks the job as printed.
     */
    override fun awaitPrintCompletion(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        var bytes = mutableListOf<Byte>()

        bytes.addAll(t.R1(SpoolCommandSet.etbCommand()))
        bytes.addAll(t.R1(InitCommandSet.initCommand()))

        try {
            port.write(bytes, timeout - stopwatch.getElapsedMillis().toInt())

            while (true) {
                // Each status read is given only the time remaining on the stopwatch.
                val status = port.getStatus(timeout - stopwatch.getElapsedMillis().toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException("Device has error.", StarIO10ErrorCode.DeviceHasError, status)
                }

                val etbCounter = status.detailInternal.etbCounter

                // A null counter, meaning the status did not report one, keeps the loop waiting.
                if (etbCounter != null && etbCounter == 1) {
                    return
                }

                // This message-less exception only serves to leave the loop; the catch below sees
                // that the deadline has passed and replaces it with a printing-timeout error.
                if (timeout < stopwatch.getElapsedMillis()) {
                    throw StarIO10Exception("")
                }

                // Polls every 200 ms when spool printing is supported and every 100 ms otherwise.
                if (isSpoolPrintSupported()) {
                    Thread.sleep(200)
                } else {
                    Thread.sleep(100)
                }
            }
        } catch (e: Exception) {
            // The catch covers every Exception, so any failure surfacing after the deadline,
            // including a device-error status, is reported as a print timeout; an earlier failure
            // is logged and rethrown unchanged.
            var exception = e

            if (timeout < stopwatch.getElapsedMillis()) {
                exception = StarIO10UnprintableException("Print timed out.", StarIO10ErrorCode.PrintingTimeout)
            }

            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    /**
     * Checks that the printer has no error, sends reset, init, clear-etb and status commands,
     * waits until the etb counter is 0 and no paper is held, then sends the finish command.
     */
    override fun awaitPrinterReady(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        // Checking status before anything is written means an erroring printer is rejected without
        // being reset.
        var status = port.getStatus(timeout - stopwatch.getElapsedMillis().toInt())

        if (status.hasError) {
            val e = StarIO10UnprintableException("Device has error.", StarIO10ErrorCode.DeviceHasError, status)
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        var bytes = mutableListOf<Byte>()

        // The order is kept as written: reset and init come first, then clear-etb, which brings
        // the counter to the 0 the loop waits for.
        bytes.addAll(t.R1(ResetCommandSet.resetCommand()))
        bytes.addAll(t.R1(InitCommandSet.initCommand()))
        bytes.addAll(t.R1(SpoolCommandSet.clearEtbCommand()))
        bytes.addAll(t.R1(StatusCommandSet.statusCommand()))

        port.write(bytes, timeout - stopwatch.getElapsedMillis().toInt())

        try {
            while (true) {
                status = port.getStatus(timeout - stopwatch.getElapsedMillis().toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException("Device has error.", StarIO10ErrorCode.DeviceHasError, status)
                }

                val etbCounter = status.detailInternal.etbCounter

                // paperPresent must be exactly false; a null value, meaning the status did not
                // report paper, keeps the loop waiting just like true does.
                if (etbCounter != null && etbCounter == 0 && status.detailInternal.paperPresent == false) {
                    break
                }

                if (timeout < stopwatch.getElapsedMillis()) {
                    throw StarIO10Exception("")
                }

                Thread.sleep(100)
            }
        } catch (e: StarIO10Exception) {
            var exception = e

            // On timeout the last polled status decides the message: paper still present gives
            // PrinterHoldingPaper, while false or null gives a generic "Initialize failed."
            // carrying that status. Only StarIO10Exception is caught, so other exceptions leave
            // unlogged.
            if (timeout < stopwatch.getElapsedMillis()) {
                exception = if (status.detailInternal.paperPresent == true) {
                    StarIO10UnprintableException("Printer is holding paper.", StarIO10ErrorCode.PrinterHoldingPaper, status)
                } else {
                    StarIO10UnprintableException("Initialize failed.", status = status)
                }
            }

            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        // The finish command is sent only after the wait loop breaks normally; every error path
        // above throws before reaching it.
        port.write(t.R1(InitCommandSet.finishCommand()), timeout - stopwatch.getElapsedMillis().toInt())
    }

    /**
     * Submits data as a spool job and returns the page count the parser read from the printer's
     * acknowledgement.
     */
    override fun spool(
        data: List<Byte>,
        starSpoolJobSettings: StarSpoolJobSettings,
        additionalInfo: SpoolJobAdditionalInfo,
        timeout: Int
    ): Int {
        ensureSpoolSupported()

        // This method and setStarConfig use a fresh Stopwatch started here, where the other
        // requests use a started Stopwatch.
        val stopwatch = Stopwatch()

        stopwatch.startIfIdle()

        // The parser both builds the outgoing job bytes from data, settings and additional info,
        // and decodes the reply.
        val parser = SpoolJobSettingsParser(data, starSpoolJobSettings, additionalInfo)

        port.write(parser.buffer, timeout - stopwatch.getElapsedMillis().toInt())

        var buffer = mutableListOf<Byte>()

        while (true) {
            buffer.addAll(port.readAvailable(1024))

            val result = parser.parse(buffer, buffer.size)

            if (result.state == ParseState.Success) {
                // When the reply says the job was not accepted, jobFlags values 1, 2 and 3 each
                // pick a specific exception; any other value keeps the generic "Unknown error.".
                if (!parser.isSuccess) {
                    var exception = StarIO10Exception("Unknown error.")

                    if (parser.jobFlags == 1) {
                        exception = StarIO10ArgumentException("Bad response from device.")
                    }

                    if (parser.jobFlags == 2) {
                        exception = StarIO10UnprintableException("Spooler buffer is not enough.", StarIO10ErrorCode.SpoolerBufferIsNotEnough)
                    }

                    if (parser.jobFlags == 3) {
                        exception = StarIO10UnprintableException("Spooler is disabled.", StarIO10ErrorCode.SpoolerIsDisabled)
                    }

                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }

                break
            } else if (result.state == ParseState.Failure) {
                val e = StarIO10BadResponseException("Bad response from device.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            Thread.sleep(10)
        }

        // Reached only through the break after a successful, accepted reply.
        return parser.pageCount
    }

    /**
     * Sends the configuration text and maps the reply's enabled flag and mode number to a result
     * or an exception.
     */
    override fun setStarConfig(starConfig: String, timeout: Int): StarConfigurationSetResult {
        ensureStarConfigSupported()

        val stopwatch = Stopwatch()

        stopwatch.startIfIdle()

        val parser = StarConfigParser(starConfig)

        port.write(parser.buffer, timeout - stopwatch.getElapsedMillis().toInt())

        var buffer = mutableListOf<Byte>()

        while (true) {
            buffer.addAll(port.readAvailable(1024))

            val result = parser.parse(buffer, buffer.size)

            if (result.state == ParseState.Success) {
                // With the flag set, mode 0 means Applied and mode 1 means Accepted; any other
                // mode, such as 2, is thrown as an unknown error.
                if (parser.isEnabled) {
                    return when (parser.mode) {
                        0 -> StarConfigurationSetResult.Applied
                        1 -> StarConfigurationSetResult.Accepted
                        else -> {
                            val e = StarIO10UnknownException("Unknown error.")
                            Logger.createEntry(this).info { Logger.formatError(e) }
                            throw e
                        }
                    }
                } else {
                    // With the flag clear, modes 5 to 8 are format or parameter errors in the
                    // supplied configuration, 10 and 11 are password errors, and every other mode,
                    // including 9, becomes an unknown error.
                    val exception: StarIO10Exception = when (parser.mode) {
                        5 -> StarIO10ArgumentException("Star Configuration format error.", StarIO10ErrorCode.StarConfigurationFormatError)
                        6 -> StarIO10ArgumentException("JSON format error.", StarIO10ErrorCode.JsonFormatError)
                        7 -> StarIO10ArgumentException("Star Configuration parameter error.", StarIO10ErrorCode.StarConfigurationParameterError)
                        8 -> StarIO10ArgumentException("Star Configuration specified file error.", StarIO10ErrorCode.StarConfigurationSpecifiedFileError)
                        10 -> StarIO10AuthenticationException("Invalid password.", StarIO10ErrorCode.InvalidPassword)
                        11 -> StarIO10AuthenticationException("Need to change password.", StarIO10ErrorCode.NeedToChangePassword)
                        else -> StarIO10UnknownException("Unknown error.")
                    }

                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }
            } else if (result.state == ParseState.Failure) {
                val e = StarIO10BadResponseException("Bad response from device.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            Thread.sleep(10)
        }
    }

    /**
     * Writes the initialize command with both arguments true and returns as soon as the write
     * finishes, without reading any reply or waiting for the port to go quiet as initialize does.
     */
    fun resetPrinter(timeout: Int) {
        var bytes = mutableListOf<Byte>()

        bytes.addAll(t.R1(StatusCommandSet.initializeCommand(true, true)))

        port.write(bytes, timeout)
    }

    /**
     * Besides answering callers, this flag sets the 200 ms or 100 ms poll interval in
     * awaitPrintCompletion.
     */
    override fun isSpoolPrintSupported(): Boolean {
        return spoolSupported
    }

    override fun isStarConfigSupported(): Boolean {
        return starConfigSupported
    }
}
