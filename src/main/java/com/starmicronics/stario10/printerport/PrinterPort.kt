/*
 * Defines the contract every printer-specific port meets on top of a RawPort. It covers timed and
 * untimed reads and writes, buffer and connection handling, status queries and print control, plus
 * a mutable emulation that PrinterPortFactory assigns after creating the port.
 */
package com.starmicronics.stario10.printerport

import android.util.Range

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.rawport.RawPort

internal interface PrinterPort {

    val rawPort: RawPort

    var emulation: StarPrinterEmulation

    fun readBytes(size: Int): List<Byte>

    fun readBytes(size: Int, timeout: Int): List<Byte>

    fun readBytes(range: Range<Int>): List<Byte>

    fun clearBuffer()

    fun write(data: List<Byte>, timeout: Int)

    fun flush()

    fun waitPrinting(timeout: Int)

    fun readAvailable(size: Int): List<Byte>

    fun isConnected(): Boolean

    fun getStatus(timeout: Int): StarPrinterStatus

    fun getStatusDetailed(timeout: Int): StarPrinterStatus

    fun sendPrintControl(control: Int)
}
