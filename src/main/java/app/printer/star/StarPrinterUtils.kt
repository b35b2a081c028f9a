/*
 * Helpers for the Star driver: they check a printer status for states that must stop a job, encode
 * text for the CP1252 code page, and map a generic connection to StarIO10 connection settings.
 */
package app.printer.star

import app.printer.core.Connection
import app.printer.status.errorFromStatus
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import at.ready2order.printer.star.StarException
import com.starmicronics.stario.StarPrinterStatus
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * Throws StarException.Status, carrying the mapped error, when the error's ordinal is in the
 * listed set. For example, ordinal 7 throws, while ordinal 4 or 20 returns normally.
 */
fun checkStatus(status: StarPrinterStatus) {
    val error = errorFromStatus(status)
    // Only these error states abort the job; all others are tolerated.
    when (error.ordinal) {
        1, 2, 3, in 5..19, 25 ->
            throw StarException.Status("Printer is not OK: $error", error)
    }
}

fun String.encodeCp1252(): ByteArray {
    return try {
        // Windows-1252 makes the bytes fit the code page the driver selects. The catch branch
        // encodes as UTF-8 instead.
        toByteArray(Charset.forName("Windows-1252"))
    } catch (e: UnsupportedEncodingException) {
        toByteArray(Charsets.UTF_8)
    }
}

/**
 * The StarIO10 connection settings for a printer connection; the built-in connection has no Star
 * interface.
 */
fun Connection.toStarConnectionSettings(): StarConnectionSettings = when (this) {
    is Connection.TcpConnection -> StarConnectionSettings(InterfaceType.Lan, address)
    is Connection.IpConnection -> StarConnectionSettings(InterfaceType.Lan, address)
    is Connection.BluetoothConnection -> StarConnectionSettings(InterfaceType.Bluetooth, address)
    is Connection.UsbConnection -> StarConnectionSettings(InterfaceType.Usb, path)
    else -> StarConnectionSettings(InterfaceType.Unknown)
}
