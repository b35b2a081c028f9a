package cashdrawer.usb

import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection
import java.io.ByteArrayOutputStream

/**
 * A cash drawer on a PL2303 USB serial adapter, played through Robolectric's USB shadows: [plugIn] attaches the
 * adapter (with permission), [StandInUsbDrawerConnection] answers the chip's register reads and keeps what is written.
 */
object StandInUsbDrawer {
    /** The bytes written to the adapter's bulk out endpoint (one byte opens the drawer). */
    val received = ByteArrayOutputStream()

    fun plugIn(usbManager: UsbManager) {
        val usbInterface = UsbInterface(0, 0, "PL2303", 0xFF, 0, 0)
        // Bit 7 of an endpoint address is the direction: 0x81 reads in and 0x02 writes out.
        // bulkTransfer below tells them apart.
        usbInterface.setEndpoints(arrayOf(
            UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
            UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
        ))
        val configuration = UsbConfiguration(1, "PL2303", 0, 50).apply { setInterfaces(arrayOf(usbInterface)) }
        // The serial reader gives the same serial as the builder, so the device reports DRAWER1
        // either way.
        val device: UsbDevice = UsbDevice.Builder("/dev/bus/usb/001/002", 0x067B, 0x2303, 0, 0, 0, "Prolific", "USB-Serial",
            "3.0", arrayOf(configuration), "DRAWER1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "DRAWER1" })
        // true grants permission at once, so no permission request is needed.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true)
    }
}

@Implements(UsbDeviceConnection::class)
class StandInUsbDrawerConnection : ShadowUsbDeviceConnection() {
    /** Register reads answer 0xFF (a PL2303HX); writes succeed. */
    @Implementation
    override fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int): Int {
        // Only IN requests get the buffer filled. Returning length reports every control transfer,
        // in or out, as complete.
        if (buffer != null && length > 0 && requestType and UsbConstants.USB_DIR_IN != 0) buffer.fill(0xFF.toByte(), 0, length)
        return length
    }

    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int {
        // Reads from the drawer never return data: 0 bytes every time.
        if (endpoint.direction == UsbConstants.USB_DIR_IN) return 0
        // received is shared by every connection. Writes go under its own lock, so each write is
        // appended whole.
        synchronized(StandInUsbDrawer.received) { StandInUsbDrawer.received.write(buffer, 0, length) }
        return length
    }

    /** The device descriptor (18 bytes; byte 13 is the release's high byte). */
    @Implementation
    fun getRawDescriptors(): ByteArray = ByteArray(18).also { it[0] = 18; it[1] = 1; it[13] = 4 }
}
