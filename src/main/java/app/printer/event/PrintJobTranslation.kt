package app.printer.event

import android.graphics.Bitmap
import android.util.Patterns
import app.json.optStringOrNull
import app.print2.ReceiptPrintLambda
import app.print2.addressPattern
import app.print2.parseManufacturer
import app.printer.core.BitmapOptions
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.dsl.document
import org.json.JSONObject
import java.io.Serializable

/**
 * Translates one job of the V1 print API into a [PrintJob]: the printer from vendor, address and
 * model, the receipt from the print2 lambdas, and the job's fields as tags for the status report.
 */
fun JSONObject.toPrintJob(bitmap: Bitmap?, metadata: Map<String, String>): PrintJob {
    val manufacturer = parseManufacturer(optStringOrNull("vendor"))
    val address = optStringOrNull("ip")
    val selector = PrinterSelector(
        manufacturer,
        parseConnection(manufacturer, address),
        null,
        optStringOrNull("model"),
    )
    // Metadata goes in first, so the fixed keys below overwrite metadata entries with the same
    // name.
    val tags = LinkedHashMap<String, Serializable>(metadata)
    // Missing fields become "" because tags cannot hold null.
    tags["type"] = optStringOrNull("type") ?: ""
    tags["printerConnectionAddress"] = address ?: ""
    tags["printContent"] = optStringOrNull("content") ?: ""
    tags["printerId"] = optStringOrNull("printer_id") ?: ""
    tags["printerModel"] = optStringOrNull("model") ?: ""
    // getString throws JSONException when "id" is missing or null.
    return PrintJob(
        id = getString("id"),
        printer = selector,
        documents = listOf(document(ReceiptPrintLambda(this, bitmap, BitmapOptions.ADJUST_CENTER))),
        tags = tags,
    )
}

/**
 * Sunmi prints on the built-in printer; other addresses may start with BT:, BLUETOOTH:, TCP: or
 * USB:, and one without a prefix is a network address.
 */
internal fun parseConnection(manufacturer: Manufacturer2, address: String?): Connection {
    if (manufacturer == Manufacturer2.Sunmi) {
        // The address is ignored here, even when null.
        return Connection.BuiltInConnection.instance
    }
    // A missing address or one not matching addressPattern throws. Group 1 is the prefix and group
    // 2 the target.
    val match = addressPattern.matchEntire(address?.trim() ?: "")
        ?: throw IllegalArgumentException("Invalid printer address: $address")
    val target = match.groupValues[2]
    // Prefixes are upper-cased, so "bt:" counts as Bluetooth; no prefix or "TCP:" reaches the else
    // branch.
    return when (match.groupValues[1].uppercase()) {
        "BT", "BLUETOOTH" -> Connection.BluetoothConnection(target)
        "USB" -> Connection.UsbConnection(target)
        else -> if (Patterns.IP_ADDRESS.matcher(target).matches()) {
            Connection.IpConnection(target)
        } else {
            Connection.TcpConnection(target)
        }
    }
}
