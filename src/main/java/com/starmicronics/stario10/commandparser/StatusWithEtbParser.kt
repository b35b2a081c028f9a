/*
 * Parses a status reply that may be interleaved with ETB responses. parse first cuts out each ETB
 * response the value parser recognises, then hands the rest to the status parser. When one start
 * offset fails, it tries the next one. getStatus returns the status parser's result, with
 * etbCounter set from the ETB parser when it can give a value.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.extension.removeRange

internal class StatusWithEtbParser: CommandParser {
    private val statusParser = StatusParser()
    private val etbParser = ValueResponseParser()
    private val commandPrefix = statusParser.buffer

    override val buffer: List<Byte> get() {
        return commandPrefix
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        var parsedData: List<Byte> = data
        var remainingLength = length

        // Strip every ETB response before parsing the status bytes.
        var etbResult = etbParser.parse(parsedData, remainingLength)
        while (etbResult.state == ParseState.Success) {
            val mutableData = parsedData.toMutableList()
            // Each removal shortens the working copy. For a 10-byte input with an ETB response
            // spanning 2 to 5, seven bytes remain and the search repeats on them.
            mutableData.removeRange(etbResult.range.lower, etbResult.range.upper)
            remainingLength -= etbResult.range.upper - etbResult.range.lower
            parsedData = mutableData
            etbResult = etbParser.parse(parsedData, remainingLength)
        }

        var statusResult = ParseResult(ParseState.Incomplete)
        if (etbResult.state != ParseState.Success && remainingLength > 0) {
            statusLoop@ for (start in 0 until remainingLength) {
                val statusData = parsedData.toByteArray().copyOfRange(start, parsedData.size).toList()
                statusResult = statusParser.parse(statusData, remainingLength - start)
                when (statusResult.state) {
                    ParseState.Success,
                    ParseState.Incomplete -> break@statusLoop
                    ParseState.Failure -> continue@statusLoop
                }
            }

            // If no start offset gives valid status bytes, the data is treated as not yet complete
            // rather than failed.
            if (statusResult.state == ParseState.Failure) {
                return ParseResult(ParseState.Incomplete)
            }
        }

        return statusResult
    }

    /**
     * If reading the ETB value throws, the exception is swallowed and the status is returned
     * without that counter set. statusParser.status still throws if no status has been parsed.
     */
    fun getStatus(): StarPrinterStatus {
        var status = statusParser.status
        try {
            status.detailInternal.etbCounter = etbParser.getValue()
        } catch (e: Exception) {
        }
        return status
    }
}
