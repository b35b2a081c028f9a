/*
 * Tracks the cash drawer signal from printer status, which this monitor requires, and tells the
 * delegate each time drawerOpenCloseSignal changes. Responses are accepted without parsing, and no
 * bytes are buffered.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.DrawerDelegate
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.log.Logger

internal class DrawerMonitor(private val delegate: DrawerDelegate?) : MonitorTarget {
    /**
     * Saved after each comparison so that the next status is compared with this one.
     */
    private var lastStatus: StarPrinterStatus? = null

    override val buffer: List<Byte> = emptyList()

    override fun onStatus(status: StarPrinterStatus) {
        notifyIfSignalChanged(lastStatus, status)

        lastStatus = status
    }

    override fun onResponse(response: List<Byte>): Boolean = true

    override fun isStatusRequired(): Boolean = true

    private fun notifyIfSignalChanged(prevStatus: StarPrinterStatus?, nextStatus: StarPrinterStatus) {
        // With no earlier status the left side is null, which differs from any Boolean, so the
        // first status always reports its signal.
        if (prevStatus?.drawerOpenCloseSignal != nextStatus.drawerOpenCloseSignal) {
            notifyOpenCloseSignal(nextStatus.drawerOpenCloseSignal)
        }
    }


    private fun notifyOpenCloseSignal(isOpen: Boolean) {
        if (delegate != null) {
            Logger.createEntry(this).info { Logger.formatParameters(isOpen) }
        }

        delegate?.onOpenCloseSignalSwitched(isOpen)
    }
}
