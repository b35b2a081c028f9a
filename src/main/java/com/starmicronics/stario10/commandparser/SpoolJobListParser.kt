/*
 * Sends a spool job-list request and decodes the reply. parse searches for the ESC GS ')' 0x20
 * header, reads a four-byte payload length, and waits until the whole payload has arrived. It then
 * checks the task byte and reads the job count and the error code. When the error code is zero, it
 * decodes each variable-length job record into a StarSpoolJobStatus and appends it to jobs. parse
 * never clears jobs, so records from earlier calls remain in the list.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.SpoolCommands
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.ObjectFormatter
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.spooler.SpoolJobMappers

internal class SpoolJobListParser(size: Int) : CommandParser {
    override val buffer: List<Byte> = SpoolCommands.SpoolGroup.buildJobSize(size)

    var isJobsFound = false
        private set

    var jobCount = 0
        private set

    val jobs: MutableList<StarSpoolJobStatus> = mutableListOf()

    override fun parse(rawData: List<Byte>, length: Int): ParseResult {
        // Eight bytes covers the four-byte header plus the four-byte length field.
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
        // The declared payload must be fully present; otherwise the result is Incomplete rather
        // than Failure.
        if (length - (startIndex + 8) < byteLength) return ParseResult(ParseState.Incomplete)

        val buffer = rawData.subList(startIndex + 8, startIndex + 8 + byteLength)

        // The payload must hold at least the task byte, the two-byte job count and the error code.
        if (buffer.size < 4) return ParseResult(ParseState.Failure)

        // "2"
        if (buffer[0] != 0x32.toByte()) return ParseResult(ParseState.Failure)

        // job count
        jobCount = buffer[1].toUByte().toInt() + buffer[2].toUByte().toInt() * 256

        // error code
        if (buffer[3] == 0x00.toByte()) {
            isJobsFound = true

            var jobStatusBufferOffset = 4

            for (jobIdx in 0..<jobCount) {
                // Each record has 13 fixed bytes before its JSON: id (2), state (1), elapsed time
                // (4), interface (1), primary flag (1), JSON size (2) and additional-info size
                // (2).
                if (buffer.size - jobStatusBufferOffset < 13) return ParseResult(ParseState.Failure)

                val starSpoolJobStatus = StarSpoolJobStatus()

                // job id
                starSpoolJobStatus.jobId = buffer[jobStatusBufferOffset + 0].toUByte().toInt() +
                        buffer[jobStatusBufferOffset + 1].toUByte().toInt() * 256

                // job state
                starSpoolJobStatus.jobState = SpoolJobMappers.toSpoolJobState(buffer[jobStatusBufferOffset + 2].toInt())

                // elapsed time
                starSpoolJobStatus.elapsedTime = ObjectFormatter.bytesToInt(
                    buffer.subList(
                        jobStatusBufferOffset + 3,
                        jobStatusBufferOffset + 7
                    )
                )

                // interface
                starSpoolJobStatus.jobReceivedInterface =
                    SpoolJobMappers.toReceivedInterface(buffer[jobStatusBufferOffset + 7].toInt())

                // primary json
                val primaryJsonSizeBufferOffset = jobStatusBufferOffset + 8
                // Only the exact byte 0x01 counts as primary.
                val isPrimaryJson = buffer[primaryJsonSizeBufferOffset] == 0x01.toByte()
                val jsonSize = buffer[primaryJsonSizeBufferOffset + 1].toUByte().toInt() +
                        buffer[primaryJsonSizeBufferOffset + 2].toUByte().toInt() * 256

                // additional job information json
                val additionalJobInfoSizeBufferOffset = primaryJsonSizeBufferOffset + 3
                val additionalJobInfoSize =
                    buffer[additionalJobInfoSizeBufferOffset].toUByte().toInt() +
                            buffer[additionalJobInfoSizeBufferOffset + 1].toUByte().toInt() * 256

                // The additional-info JSON must fit in what remains of the payload. On Failure,
                // any jobs added earlier in this call stay in jobs.
                if (buffer.size - (additionalJobInfoSizeBufferOffset + 2) < additionalJobInfoSize) {
                    return ParseResult(ParseState.Failure)
                }

                val jsonStr =
                    buffer.subList(
                        additionalJobInfoSizeBufferOffset + 2,
                        additionalJobInfoSizeBufferOffset + 2 + additionalJobInfoSize
                    ).toByteArray().toString(Charsets.UTF_8)

                val additionalInfo = SpoolJobAdditionalInfo.fromJson(jsonStr)

                // settings
                starSpoolJobStatus.jobSettings = StarSpoolJobSettings(
                    isPrimaryJson,
                    jsonSize,
                    additionalInfo.note
                )
                starSpoolJobStatus.appInfo = additionalInfo.app_info
                starSpoolJobStatus.hostModel = additionalInfo.host_model
                starSpoolJobStatus.hostOS = additionalInfo.host_OS
                starSpoolJobStatus.hostIpAddress = additionalInfo.host_IP

                jobs.add(starSpoolJobStatus)

                // move to next job status, which is 13 + additionalJobInfoSize offset
                jobStatusBufferOffset += 13 + additionalJobInfoSize
            }
        } else {
            // no jobs found but still successful
            isJobsFound = false
        }

        // This is also reached when jobCount is zero, in which case no records are read.
        return ParseResult(ParseState.Success)
    }
}
