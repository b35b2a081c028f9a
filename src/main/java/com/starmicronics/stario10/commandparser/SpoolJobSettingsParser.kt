/*
 * Sends job data, built from the payload, its settings and additional info, and decodes the
 * printer's reply. parse finds the ESC GS ')' 0x20 header and the length-prefixed payload. It
 * expects task byte '0' followed by a page count, an error code and a job-flags byte. The results
 * are exposed as isSuccess, pageCount and jobFlags. pageCount and jobFlags throw until a parse has
 * stored them.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.command.SpoolCommands
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.ObjectFormatter

internal class SpoolJobSettingsParser(data: List<Byte>, starSpoolJobSettings: StarSpoolJobSettings, additionalInfo: SpoolJobAdditionalInfo) : CommandParser {
    override val buffer: List<Byte> = SpoolCommands.SpoolGroup.buildJobData(data, starSpoolJobSettings, additionalInfo)

    private var pageCountOrNull: Int? = null

    private var jobFlagsOrNull: Int? = null

    var isSuccess: Boolean = false
        private set

    val pageCount: Int
        get() {
            // checkNotNull throws IllegalStateException with this message while the value is still
            // null.
            return checkNotNull(pageCountOrNull) { "Parse is not succeeded." }
        }

    val jobFlags: Int
        get() {
            return checkNotNull(jobFlagsOrNull) { "Parse is not succeeded." }
        }

    private fun setJobFlags(value: Int) {
        jobFlagsOrNull = value
    }

    private fun setPageCount(value: Int) {
        pageCountOrNull = value
    }

    override fun parse(rawData: List<Byte>, length: Int): ParseResult {
        if (length < 8) return ParseResult(ParseState.Incomplete)

        var startIndex = 0

        // ESC GS ')' 32
        loop@while (true) {
            // The search slides one byte at a time. It returns Incomplete if the header does not
            // fit in the bytes received so far.
            if (length < startIndex + 4) {
                return ParseResult(ParseState.Incomplete)
            }

            val dataArray = rawData.subList(startIndex, startIndex + 4)

            if (dataArray[0] == ControlCode.ESC.code &&
                dataArray[1] == ControlCode.GS.code &&
                dataArray[2] == 0x29.toByte() &&
                dataArray[3] == 0x20.toByte()
            ) {
                break@loop
            }

            startIndex += 1
        }

        if (length < startIndex + 8) return ParseResult(ParseState.Incomplete)

        // payload length
        val byteLength = ObjectFormatter.bytesToInt(rawData.subList(startIndex + 4, startIndex + 8))
        if (byteLength < 0) return ParseResult(ParseState.Failure)
        // The result stays Incomplete until the declared payload has fully arrived.
        if (length - (startIndex + 8) < byteLength) return ParseResult(ParseState.Incomplete)

        val buffer = rawData.subList(startIndex + 8, startIndex + 8 + byteLength)

        // "0"
        if (buffer.isEmpty() || buffer[0] != 0x30.toByte()) return ParseResult(ParseState.Failure)

        // response payload format
        // buffer[0] = Task ID: 0x30
        // buffer[1] = Page count (1st byte)
        // buffer[2] = Page count (2nd byte)
        // buffer[3] = Error code: 0x00(00h) = Success
        // buffer[4] = Job flags mask
        if (byteLength < 5) return ParseResult(ParseState.Failure)

        // error code
        isSuccess = buffer[3] == 0x00.toByte()

        // job flags mask
        setJobFlags(buffer[4].toInt())

        // page count
        setPageCount(buffer[1].toUByte().toInt() + buffer[2].toUByte().toInt() * 256)

        return ParseResult(ParseState.Success)
    }
}
