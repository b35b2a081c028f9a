// Stand-in for the Sunmi built-in printer service interface (com.sunmi.peripheral.printer.SunmiPrinterService, the
// AIDL service "woyou.aidlservice.jiuiv5"; not served by any registry): only the members the app calls.
package com.sunmi.peripheral.printer

import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface SunmiPrinterService : IInterface {
    fun initPrinter(callback: InnerResultCallback)
    fun enterTransaction()
    fun commitBuffer(callback: InnerResultCallback)
    fun exitBuffer()
    fun clearBuffer()
    /** Prints what an open transaction still holds. */
    fun flushTransaction()
    fun sendRawData(data: ByteArray)
    fun setAlignment(alignment: Int)
    fun setLineSpacing(spacing: Float)
    fun printText(text: String, fontSize: Float)
    fun printBitmap(bitmap: Bitmap)
    fun printQrCode(data: String, moduleSize: Int)
    fun lineWrap(lines: Int)
    fun openDrawer()
    fun getPrintedLength(callback: InnerResultCallback)
    /** 1: ready; 2: preparing; 3: communication error; 4: out of paper; 5: overheated; 6: cover open; 505: no printer. */
    fun updatePrinterState(): Int
    val printerSerialNo: String
    val printerVersion: String
    val serviceVersion: String

    /** The service side: a binder that is the service itself (the stand-in runs in the same process). */
    abstract class Stub : Binder(), SunmiPrinterService {
        override fun asBinder(): IBinder = this

        companion object {
            fun asInterface(binder: IBinder?): SunmiPrinterService? = binder as? SunmiPrinterService
        }
    }
}
