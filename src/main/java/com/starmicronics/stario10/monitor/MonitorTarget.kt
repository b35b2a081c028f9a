/*
 * Contract that MasterMonitor polls each cycle: bytes to send, whether status is needed, and
 * callbacks for status and responses.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.StarPrinterStatus

internal interface MonitorTarget {
    val buffer: List<Byte>
    fun onStatus(status: StarPrinterStatus)
    fun onResponse(response: List<Byte>): Boolean
    fun isStatusRequired(): Boolean
}
