/*
 * Declares the operations a printer control offers: printing raw bytes, submitting and querying
 * spool jobs, and reading or writing StarConfig settings, each bounded by a timeout.
 */
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.ConfigArea
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo

interface PrinterControl {
    fun spool(
        data: List<Byte>,
        starSpoolJobSettings: StarSpoolJobSettings,
        additionalInfo: SpoolJobAdditionalInfo,
        timeout: Int
    ): Int

    fun setStarConfig(starConfig: String, timeout: Int): StarConfigurationSetResult
    fun readStarConfig(area: ConfigArea, password: String?, timeout: Int): String
    fun getSpoolJobStatus(jobId: Int, timeout: Int): StarSpoolJobStatus
    fun getSpoolJobs(size: Int, timeout: Int): List<StarSpoolJobStatus>
    /**
     * In BasePrinterControl the timeout covers the readiness wait, the write and the completion
     * wait together, not each one separately.
     */
    fun printData(data: List<Byte>, timeout: Int)
}
