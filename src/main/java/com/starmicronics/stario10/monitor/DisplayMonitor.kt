/*
 * Tracks whether a display is connected. Each response goes into a StatusFlagsParser, and changes
 * in the parser's second flag are reported to the delegate as connect and disconnect events. It
 * asks for no printer status and ignores any it is given.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.DisplayDelegate
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.StatusFlagsParser
import com.starmicronics.stario10.log.Logger

internal open class DisplayMonitor(private val delegate: DisplayDelegate?) : MonitorTarget {
    private val parser = StatusFlagsParser()
    /**
     * Null until the first successful parse, so that parse always counts as a change.
     */
    private var connected: Boolean? = null

    override val buffer: List<Byte>
        get() = parser.buffer

    override fun onStatus(status: StarPrinterStatus) {}

    override fun isStatusRequired(): Boolean = false

    override fun onResponse(response: List<Byte>): Boolean {
        val parseResult = parser.parse(response, response.size)

        if (parseResult.state == ParseState.Success) {
            // Notifying before connected is updated makes the comparison use the previous state:
            // null to true fires onConnected, and true to true fires nothing.
            notifyConnectionChanged(connected, parser.getSecondFlag())
            connected = parser.getSecondFlag()
        }

        // Returns false for any parse state other than Success, including partial data.
        return parseResult.state == ParseState.Success
    }

    private fun notifyConnectionChanged(prevConnectionState: Boolean?, nextConnectionState: Boolean) {
        if (prevConnectionState != nextConnectionState) {
            if (nextConnectionState) {
                notifyConnected()
            } else {
                notifyDisconnected()
            }
        }
    }

    private fun notifyConnected() {
        // Logs only when a delegate is set, then calls it; with a null delegate nothing happens.
        if (delegate != null) {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        delegate?.onConnected()
    }

    private fun notifyDisconnected() {
        if (delegate != null) {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        delegate?.onDisconnected()
    }
}
