/*
 * Turns printer status readings into delegate callbacks that fire only when a flag changes. It
 * sends no bytes and always requests status, and onResponse reports completion at once, so it
 * never holds the read loop open. onStatus compares each reading with the previous one for error,
 * paper empty, paper near empty and cover state, then stores the new reading.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.PrinterDelegate
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.log.Logger

internal class PrinterStatusMonitor(
        private val printerDelegate: PrinterDelegate?
) : MonitorTarget {
    override val buffer = listOf<Byte>()

    /**
     * Null until the first status arrives, so the first reading reports the current state of each
     * flag. For example, a reading with no error, paper present and cover closed gives onReady,
     * onPaperReady and onCoverClosed.
     */
    private var lastStatus: StarPrinterStatus? = null

    override fun isStatusRequired(): Boolean {
        return true
    }

    override fun onResponse(response: List<Byte>): Boolean {
        return true
    }

    override fun onStatus(status: StarPrinterStatus) {
        val previousStatus = lastStatus

        // Callbacks run in this order: error, paper empty, paper near empty, then cover.
        // lastStatus is replaced only after all four checks, so every check compares against the
        // same previous reading.
        notifyErrorChange(previousStatus, status)

        notifyPaperEmptyChange(previousStatus, status)

        notifyPaperNearEmptyChange(previousStatus, status)

        notifyCoverChange(previousStatus, status)

        lastStatus = status
    }

    private fun notifyErrorChange(previousStatus: StarPrinterStatus?, status: StarPrinterStatus) {
        if (previousStatus == null || previousStatus.hasError != status.hasError) {
            if (status.hasError) {
                notifyError()
            } else {
                notifyReady()
            }
        }
    }

    /**
     * Logs only when a delegate is set, then forwards the call; every notify method in this class
     * follows the same pattern.
     */
    private fun notifyError() {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onError()
    }

    private fun notifyReady() {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onReady()
    }

    private fun notifyPaperEmptyChange(prevStatus: StarPrinterStatus?, status: StarPrinterStatus) {
        if (prevStatus == null || prevStatus.paperEmpty != status.paperEmpty) {
            if (status.paperEmpty) {
                notifyPaperEmpty()
            } else {
                notifyPaperReady()
            }
        }
    }

    private fun notifyPaperEmpty() {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onPaperEmpty()
    }

    private fun notifyPaperReady() {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onPaperReady()
    }

    /**
     * Only the change into near-empty is reported; a change back out of near-empty produces no
     * callback.
     */
    private fun notifyPaperNearEmptyChange(previousStatus: StarPrinterStatus?, status: StarPrinterStatus) {
        if (previousStatus == null || previousStatus.paperNearEmpty != status.paperNearEmpty) {
            if (status.paperNearEmpty) {
                notifyPaperNearEmpty()
            }
        }
    }

    private fun notifyPaperNearEmpty() {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onPaperNearEmpty()
    }

    private fun notifyCoverChange(previousStatus: StarPrinterStatus?, status: StarPrinterStatus) {
        if (previousStatus == null || previousStatus.coverOpen != status.coverOpen) {
            if (status.coverOpen) {
                notifyCoverOpened()
            } else {
                notifyCoverClosed()
            }
        }
    }

    private fun notifyCoverOpened() {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onCoverOpened()
    }

    private fun notifyCoverClosed() {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onCoverClosed()
    }
}
