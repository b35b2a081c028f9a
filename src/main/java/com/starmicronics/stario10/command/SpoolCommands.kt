/*
 * Builds three spool frames. Each starts with ESC GS 41 32, a two-byte length from
 * ObjectFormatter.intToBytes, and a function byte: 48 for job data, 49 for a job id and 50 for a
 * job size. Numeric fields such as timeout, JSON length, job id and size are written as value%256
 * then value/256. That fits only 0..65535, because toByte truncates larger results, so 70000/256 =
 * 273 becomes byte 17.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.ObjectFormatter

class SpoolCommands {
    class SpoolGroup {
        companion object SpoolGroupFactory {
            fun buildJobData(
                data: List<Byte>, starSpoolJobSettings: StarSpoolJobSettings, additionalInfo: SpoolJobAdditionalInfo
            ): List<Byte> {
                val cmd = mutableListOf<Byte>()
                val sensitive = listOf(ControlCode.ESC.code, ControlCode.GS.code, 41.toByte(), 32.toByte())
                val command1 = listOf(48.toByte())
                // The retry flag is one byte: 1 when isRetryEnabled is true and 0 otherwise.
                val command2 = if (starSpoolJobSettings.isRetryEnabled) {
                    listOf(1.toByte())
                } else {
                    listOf(0.toByte())
                }
                // The timeout is split low byte first, so 300 becomes 44 then 1.
                val command3 = listOf((starSpoolJobSettings.timeout%256).toByte(), (starSpoolJobSettings.timeout/256).toByte())
                // The note comes from the settings and the other fields from additionalInfo, with
                // host_IP passed through.
                val jobAdditionalInfo = SpoolJobAdditionalInfo(
                    note = starSpoolJobSettings.note,
                    app_info = additionalInfo.app_info, host_model = additionalInfo.host_model,
                    host_OS = additionalInfo.host_OS, host_IP = additionalInfo.host_IP
                )
                // The length field counts UTF-8 bytes from toByteArray, not characters.
                val additionalInfoJsonBytes = jobAdditionalInfo.toJson().toByteArray()
                val additionalInfoLengthBytes =
                    listOf((additionalInfoJsonBytes.size % 256).toByte(), (additionalInfoJsonBytes.size / 256).toByte())
                val commandWithAdditionalInfoLength =
                    additionalInfoLengthBytes + additionalInfoJsonBytes.toList()
                // The length counts everything after itself: byte 48, the retry byte, two timeout
                // bytes, two JSON-length bytes, the JSON and the data. For example, 10 data bytes
                // and a 20-byte JSON give 1+1+2+2+20+10 = 36.
                cmd.addAll(sensitive + ObjectFormatter.intToBytes(data.size + commandWithAdditionalInfoLength.size + command3.size + command2.size + command1.size).take(2) +
                    command1 + command2 + command3 + commandWithAdditionalInfoLength + data)
                return cmd
            }

            fun buildJobId(jobId: Int): List<Byte> {
                val cmd = mutableListOf<Byte>()
                val sensitive = listOf(ControlCode.ESC.code, ControlCode.GS.code, 41.toByte(), 32.toByte())
                // The fixed length of 3 covers function byte 49 and the two job-id bytes.
                val command1 = sensitive + ObjectFormatter.intToBytes(3).take(2)
                val command2 = listOf(49.toByte())
                // The job id is written low byte first, so 513 gives 1 then 2.
                val command3 = listOf((jobId%256).toByte(), (jobId/256).toByte())
                cmd.addAll(command1 + command2 + command3)
                return cmd
            }

            fun buildJobSize(size: Int): List<Byte> {
                val cmd = mutableListOf<Byte>()
                val sensitive = listOf(ControlCode.ESC.code, ControlCode.GS.code, 41.toByte(), 32.toByte())
                val command1 = sensitive + ObjectFormatter.intToBytes(3).take(2)
                val command2 = listOf(50.toByte())
                // Size is capped at 2000
                val command3 = if (size > 2000) {
                    // For example, 5000 is sent as 2000, as the bytes 0xD0 then 0x07.
                    listOf((2000%256).toByte(), (2000/256).toByte())
                } else {
                    listOf((size%256).toByte(), (size/256).toByte())
                }
                cmd.addAll(command1 + command2 + command3)
                return cmd
            }
        }
    }
}
