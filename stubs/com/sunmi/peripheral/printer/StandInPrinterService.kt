// Stand-in for the Sunmi built-in printer (the device's "woyou.aidlservice.jiuiv5" service): a printer service
// that keeps what is printed. Tests bind it through Robolectric's service shadows
// (ShadowApplication.setComponentNameAndServiceForBindServiceForIntent with StandInPrinterService.binder).
package com.sunmi.peripheral.printer

import android.graphics.Bitmap

class StandInPrinterService : SunmiPrinterService.Stub() {
    /** What reached the paper, committed transactions only. */
    val printed = StringBuilder()
    /** The state updatePrinterState reports; set it to 505 to play a printer that is off. */
    var state = 1
    private val buffer = StringBuilder()
    private var inTransaction = false

    private fun out(text: String) {
        if (inTransaction) buffer.append(text) else printed.append(text)
    }

    override fun initPrinter(callback: InnerResultCallback) = callback.onRunResult(state == 1)
    override fun enterTransaction() { inTransaction = true; buffer.setLength(0) }
    override fun commitBuffer(callback: InnerResultCallback) {
        if (state != 1) return callback.onPrintResult(state, "printer not ready")
        printed.append(buffer); buffer.setLength(0); inTransaction = false
        callback.onPrintResult(0, "ok")
    }
    override fun exitBuffer() { inTransaction = false; buffer.setLength(0) }
    override fun clearBuffer() = buffer.setLength(0)
    override fun flushTransaction() { printed.append(buffer); buffer.setLength(0) }
    override fun sendRawData(data: ByteArray) = out(String(data, Charsets.UTF_8))
    override fun setAlignment(alignment: Int) = Unit
    override fun setLineSpacing(spacing: Float) = Unit
    override fun printText(text: String, fontSize: Float) = out(text)
    override fun printBitmap(bitmap: Bitmap) = out("[BITMAP]")
    override fun printQrCode(data: String, moduleSize: Int) = out("[QR $data]")
    override fun lineWrap(lines: Int) = out("\n".repeat(lines))
    override fun openDrawer() = Unit
    override fun getPrintedLength(callback: InnerResultCallback) = callback.onReturnString(printed.length.toString())
    override fun updatePrinterState(): Int = state
    override val printerSerialNo: String = "STANDIN-SUNMI-1"
    override val printerVersion: String = "1.0"
    override val serviceVersion: String = "1.0"
}
