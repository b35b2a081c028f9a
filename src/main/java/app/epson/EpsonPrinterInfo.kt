/*
 * Printer identity read from firmware info: model, product name, serial, firmware.
 */
package app.epson

data class EpsonPrinterInfo(
    val model: PrinterModel,
    val productName: String,
    val serialNumber: String,
    val firmwareVersion: String,
)
