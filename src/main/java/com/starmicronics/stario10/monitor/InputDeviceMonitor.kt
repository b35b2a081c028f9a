/*
 * Watches an input device by running each response through two parsers. A FlagParser's second flag
 * gives the connection state, and a LengthPrefixedParser's result gives the received data.
 * Connection changes and non-empty data go to the delegate, with a log line first whenever a
 * delegate is set. Printer status is neither required nor used.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.InputDeviceDelegate
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.FlagParser
import com.starmicronics.stario10.commandparser.LengthPrefixedParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.log.Logger

internal open class InputDeviceMonitor(private val delegate: InputDeviceDelegate?) : MonitorTarget {
    /**
     * Open, so that subclasses can supply other parsers; buffer and onResponse read them only
     * through these properties.
     */
    open val outputParser = FlagParser()
    open val inputParser = LengthPrefixedParser()
    private var connected: Boolean? = null

    override val buffer: List<Byte>
        get() {
            // Builds a new list of the leftover bytes of both parsers, with the output parser's
            // bytes first.
            val buffer = mutableListOf<Byte>()

            buffer.addAll(outputParser.buffer)
            buffer.addAll(inputParser.buffer)

            return buffer
        }

    override fun onStatus(status: StarPrinterStatus) {}

    override fun isStatusRequired(): Boolean = false

    override fun onResponse(response: List<Byte>): Boolean {
        // Both parsers get the same whole response on their own, so a failure in one does not stop
        // the other.
        val outputParseResult = outputParser.parse(response, response.size)
        if (outputParseResult.state == ParseState.Success) {
            notifyConnectionChanged(connected, outputParser.isSecond)
            // Stored after the notification, so null to false on the first parse reports a
            // disconnect.
            connected = outputParser.isSecond
        }

        val inputParseResult = inputParser.parse(response, response.size)
        if (inputParseResult.state == ParseState.Success) {
            notifyDataReceived(inputParser.result)
        }

        // True only when both parsers succeed; if the flags parse but the data is incomplete, the
        // result is false.
        return outputParseResult.state == ParseState.Success &&
                inputParseResult.state == ParseState.Success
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

    private fun notifyDataReceived(data: List<Byte>) {
        // An empty result is dropped, so a successful parse with no payload notifies nothing.
        if (data.isNotEmpty()) {
            if (delegate != null) {
                Logger.createEntry(this).info { Logger.formatParameters(data) }
            }

            delegate?.onDataReceived(data)
        }
    }
}
