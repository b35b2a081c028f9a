/*
 * Requests the status of one spool job by id and decodes the reply. parse finds the ESC GS ')'
 * 0x20 header and the length-prefixed payload, then checks task byte '1' and reads the error code
 * at byte 3. Code 0x00 means a fixed 15-byte record plus additional-info JSON follows, which is
 * decoded into the status that jobStatus returns. Code 0x01 means the query succeeded but no such
 * job exists. Any other code leaves isSucceeded false. jobStatus throws unless a job record has
 * been stored.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.SpoolCommands
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.ObjectFormatter
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.spooler.SpoolJobMappers

internal class SpoolJobStatusParser(jobId: Int) : CommandParser {
    override val buffer: List<Byte> = SpoolCommands.SpoolGroup.buildJobId(jobId)

    private var status: StarSpoolJobStatus? = null

    var isSucceeded: Boolean = false
        private set

    var isJobFound: Boolean = false
        private set

    val jobStatus: StarSpoolJobStatus
        get() {
            return checkNotNull(status) { "Parse is not succeeded." }
        }

    private fun setStatus(value: StarSpoolJobStatus) {
        status = value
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

        // The payload must reach at least the error code at index 3.
        if (buffer.size < 4) return ParseResult(ParseState.Failure)

        // "1"
        if (buffer[0] != 0x31.toByte()) return ParseResult(ParseState.Failure)

        if (buffer[3] == 0x00.toByte()) {
            // The record layout is: bytes 1–2 id, 4 state, 5–8 elapsed time, 9 interface, 10
            // primary flag, 11–12 JSON size, 13–14 additional-info size. The JSON starts at 15.
            if (buffer.size < 15) return ParseResult(ParseState.Failure)

            isSucceeded = true
            isJobFound = true

            val starSpoolJobStatus = StarSpoolJobStatus()

            // job id
            starSpoolJobStatus.jobId =
                buffer[1].toUByte().toInt() + buffer[2].toUByte().toInt() * 256

            // job state
            starSpoolJobStatus.jobState = SpoolJobMappers.toSpoolJobState(buffer[4].toInt())

            // elapsed time
            starSpoolJobStatus.elapsedTime =
                ObjectFormatter.bytesToInt(buffer.subList(5, 9))

            // interface
            starSpoolJobStatus.jobReceivedInterface =
                SpoolJobMappers.toReceivedInterface(buffer[9].toInt())

            // primary json size
            val isPrimaryJson = buffer[10] == 0x01.toByte()
            val jsonSize = buffer[11].toUByte().toInt() +
                    buffer[12].toUByte().toInt() * 256

            // additional job info json size
            val additionalJobInfoSize = buffer[13].toUByte().toInt() +
                    buffer[14].toUByte().toInt() * 256

            // For example, 20 bytes of additional info need a payload of at least 35 bytes.
            if (buffer.size - 15 < additionalJobInfoSize) return ParseResult(ParseState.Failure)

            val jsonStr =
                buffer.subList(15, 15 + additionalJobInfoSize).toByteArray().toString(Charsets.UTF_8)

            val additionalInfo = SpoolJobAdditionalInfo.fromJson(jsonStr)

            // settings
            starSpoolJobStatus.jobSettings =
                StarSpoolJobSettings(isPrimaryJson, jsonSize, additionalInfo.note)
            starSpoolJobStatus.appInfo = additionalInfo.app_info
            starSpoolJobStatus.hostModel = additionalInfo.host_model
            starSpoolJobStatus.hostOS = additionalInfo.host_OS
            starSpoolJobStatus.hostIpAddress = additionalInfo.host_IP

            setStatus(starSpoolJobStatus)
        } else {
            // Every non-zero code ends in ParseState.Success, so callers distinguish the outcomes
            // through isSucceeded and isJobFound.
            isSucceeded = (buffer[3] == 0x01.toByte())
            isJobFound = false
        }

        return ParseResult(ParseState.Success)
    }
}
