/*
 * Connects a PL2303 USB serial adapter and opens a cash drawer through it. setupDriver and
 * openDrawer both create one PL2303Adapter lazily in the driver field and pass it to
 * connectDevice. When the adapter is attached and configured, connectDevice probes and classifies
 * the chip through control writes and register reads, sets its mode, initializes it and may start
 * its reader thread. It then scans the attached USB devices for a supported vendor:product pair,
 * registering the adapter's receiver and either handing a permitted device to the adapter's
 * connect runnable or requesting permission. openDrawer writes its single byte only after
 * connectDevice returns true.
 */
package cashdrawer.usb

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbManager
import android.os.Build
import at.ready2order.cashdrawer.pl2303.PL2303Adapter
import java.io.IOException
import logging.AppLog

class CashDrawerSetup(val context: Context) {
    /**
     * Fetched once at construction and handed to each adapter this class creates; connectDevice
     * separately refreshes the adapter's own manager.
     */
    val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * Null until the first setupDriver or openDrawer call, then reused by both, so the adapter's
     * detection flags, mode and reader-thread state carry over between calls.
     */
    var driver: PL2303Adapter<UsbConfiguration>? = null
    fun setupDriver(): Unit {
        // Elapsed time is measured from here, so the figure includes adapter creation and all of
        // connectDevice, including the USB scan and any permission request.
        val startTime = System.nanoTime()
        with(AppLog.logger) {
            setTag("PL2303CashDrawer")
            log("Setting up driver...")
            if (driver == null) {
                driver = PL2303Adapter<UsbConfiguration>(usbManager, context)
            }
            val setup = connectDevice(driver!!)
            setTag("PL2303CashDrawer")
            log("Driver setup result: $setup")

            val duration = System.nanoTime() - startTime
            setTag("PL2303CashDrawer")
            // Integer division truncates, so 2,750,000 ns logs as 2ms.
            log("Setting up took $duration ns. (${duration / 1000000}ms)")
        }
    }

    /**
     * Opens the drawer: one byte to the adapter. Setup runs again first, so an adapter attached or
     * permitted since is picked up.
     */
    fun openDrawer() {
        if (driver == null) {
            driver = PL2303Adapter<UsbConfiguration>(usbManager, context)
        }
        val adapter = driver!!
        // Writes only when connectDevice returns true, that is when a permitted supported device
        // was found or the adapter already has a configuration and both endpoints.
        if (!connectDevice(adapter)) {
            AppLog.logger.setTag("PL2303CashDrawer").log("No connected adapter found.")
            return
        }
        // The return value is logged as a byte count as it stands, without being checked.
        val written = adapter.write(byteArrayOf(1))
        AppLog.logger.setTag("PL2303CashDrawer").log("Wrote $written bytes to adapter.")
    }

    companion object {
        @JvmStatic
        fun connectDevice(pl2303Adapter: PL2303Adapter<*>): Boolean {
            // Set only by the chip setup below; the method's return value comes from the device
            // scan further down, and this flag only decides whether the reader thread is started.
            var result = false
            if (pl2303Adapter.isAttached && pl2303Adapter.configuration != null) {
                val conn = pl2303Adapter.connection
                // An array so the branches can both overwrite element 0 and replace the whole
                // array with readRegister or readStatus results; element 0 below zero marks a
                // failed transfer and element 1, where read, holds the value.
                var status = intArrayOf(0)
                run init@{
                    // An adapter already marked as an HX chip, which the device scan below does on
                    // certain ids, skips all probing and goes straight to the final register
                    // reads.
                    if (pl2303Adapter.isHxChip) {
                        pl2303Adapter.mode = 4 // known HX chip
                        status[0] = 0
                    } else {
                        run detect@{
                            val data = IntArray(2)
                            var found = false
                            run read@{
                                (0 .. 1).forEach { i ->
                                    val reg = pl2303Adapter.readStatus(i)
                                    // A failed read ends the loop early and falls back to whatever
                                    // isDetected already held from an earlier call.
                                    if (reg[0] < 0) {
                                        found = pl2303Adapter.isDetected
                                        return@read
                                    }
                                    data[i] = reg[1]
                                }
                                // Only this exact pair of values in status registers 0 and 1 sets
                                // isDetected; any other pair leaves the flag as it was.
                                if (data[0] == 0x7B && data[1] == 0x06) {
                                    pl2303Adapter.isDetected = true
                                }
                                found = pl2303Adapter.isDetected
                            }
                            // When detected, status[0] keeps its initial 0, so the failure check
                            // after this block passes.
                            if (found) return@detect

                            var reply = intArrayOf(0x01, 0x00, 0x44)
                            val buf = IntArray(2)
                            // For an undetected chip: two control writes, then the three reply
                            // values to indices 0 to 2, then reads of registers 128 to 130; the
                            // first negative status stops the sequence and stays in status[0], so
                            // init exits after this block.
                            status[0] = pl2303Adapter.controlWrite(0x0808, 0x0000)
                            buf[0] = status[0]
                            if (buf[0] >= 0) {
                                status[0] = pl2303Adapter.controlWrite(0x0909, 0x0000)
                                buf[0] = status[0]
                                if (buf[0] >= 0) {
                                    (0..2).forEach { i ->
                                        status[0] = pl2303Adapter.controlWrite(i, reply[i])
                                        buf[0] = status[0]
                                        if (buf[0] < 0) return@detect
                                    }
                                    (128..130).forEach { i ->
                                        status = pl2303Adapter.readRegister(i)
                                        buf[0] = status[0]
                                        if (buf[0] < 0) return@detect
                                    }
                                    status[0] = buf[0]
                                }
                            }
                        }
                        if (status[0] < 0) return@init
                        // The byte at index 13 of the raw descriptors is compared with 4 here and
                        // with 5 further down; the newMode classification can still change the
                        // mode set here.
                        if (conn.rawDescriptors[13].toInt() == 4) pl2303Adapter.mode = 4
                        run newMode@{
                            // Device classification
                            val data = IntArray(2)
                            // Saves register 0x81, writes 0xFF to index 0x01 and reads 0x81 back;
                            // if the low four bits then read as all set, the chip is treated as
                            // mode 4 and its two type bytes decide further, otherwise mode becomes
                            // 2. The saved value is written back only when every step in this
                            // block succeeded.
                            status = pl2303Adapter.readRegister(0x81)
                            if (status[0] < 0) return@newMode
                            val tmp = status[1]
                            status[0] = pl2303Adapter.controlWrite(0x01, 0xFF)
                            if (status[0] < 0) return@newMode
                            status = pl2303Adapter.readRegister(0x81)
                            if (status[0] < 0) return@newMode
                            if (status[1] and 0x0F == 0x0F) {
                                pl2303Adapter.mode = 4
                                // Read the two chip type bytes
                                status = pl2303Adapter.readStatus(0xFA)
                                if (status[0] < 0) return@newMode
                                data[0] = status[1]
                                status = pl2303Adapter.readStatus(0xFB)
                                if (status[0] < 0) return@newMode
                                data[1] = status[1]
                                // Type bytes 1 and 3 move the chip to mode 2; the listed pairs
                                // ending in 4, and any other pair, leave mode 4.
                                when {
                                    data[0] == 1 && data[1] == 4 -> {
                                        // stays in mode 4
                                    }
                                    data[0] == 2 && data[1] == 4 -> {
                                        // stays in mode 4
                                    }
                                    data[0] == 3 && data[1] == 4 -> {
                                        // stays in mode 4
                                    }
                                    data[0] == 1 && data[1] == 3 -> {
                                        pl2303Adapter.mode = 2
                                    }
                                }
                            } else {
                                pl2303Adapter.mode = 2
                            }
                            // Restore the saved register value
                            status[0] = pl2303Adapter.controlWrite(0x01, tmp)
                        }
                        // A failed transfer in the classification, including the restoring write,
                        // stops init before the feature and mode checks.
                        if (status[0] < 0) return@init
                        if (pl2303Adapter.isDetected) {
                            // Enable the feature when status bit 3 is set
                            status = pl2303Adapter.readStatus(0x09)
                            if (status[0] < 0) return@init
                            // A status value with bit 3 set, such as 0x0C, triggers two control
                            // writes; isFeatureEnabled is set only if both succeed.
                            if ((status[1] and 0x08) == 0x08) {
                                status[0] = pl2303Adapter.controlWrite(0x0000, 0x0031)
                                if (status[0] < 0) return@init
                                status[0] = pl2303Adapter.controlWrite(0x0001, 0x0008)
                                if (status[0] < 0) return@init
                                pl2303Adapter.isFeatureEnabled = true
                            }
                        }
                        if (conn.rawDescriptors[13].toInt() == 5) {
                            status = pl2303Adapter.readRegister(0x0094)
                            if (status[0] < 0) return@init
                            // Mask and expected value are the same, so mode 6 needs every bit of
                            // 0x94 set: a register value of 0x95 qualifies, while 0x84 does not
                            // and gives mode 2.
                            if ((status[1] and 0x0094) == 0x0094)
                                pl2303Adapter.mode = 6
                            else
                                pl2303Adapter.mode = 2

                            // Reset to success whatever the register value, since element 0 of the
                            // read result was already checked.
                            status[0] = 0
                        }
                    }
                    // Mode 2 or any other value ends here with status -1, so result stays false.
                    if (pl2303Adapter.mode == 4 || pl2303Adapter.mode == 6) {
                        // Read registers 0x80..0x82
                        (128..130).forEach { i ->
                            status = pl2303Adapter.readRegister(i)
                            if (status[0] < 0) return@init
                        }
                        // An IOException from initialize is printed and swallowed, leaving status
                        // and mode unchanged, so result can still become true.
                        try {
                            pl2303Adapter.initialize()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else {
                        status[0] = -1
                    }
                }
                // True only when every transfer in init succeeded and the chip ended in mode 4 or
                // 6; the thread object is created here but started below.
                if (status[0] >= 0 && (pl2303Adapter.mode == 4 || pl2303Adapter.mode == 6)) {
                    result = true
                    // Create a worker thread.
                    if (pl2303Adapter.useReaderThread)
                        pl2303Adapter.ReaderThread().also { pl2303Adapter.readerThread = it }
                    else
                        pl2303Adapter.readerThread = null
                }
            }
            // readerThreadStarted keeps repeated calls from starting the thread twice; priority is
            // raised after start, and the flag records whether the thread was alive at that
            // moment.
            if (result && pl2303Adapter.useReaderThread && !pl2303Adapter.readerThreadStarted) {
                pl2303Adapter.readerThread!!.start()
                with(pl2303Adapter) {
                    readerThread!!.priority = Thread.MAX_PRIORITY
                    readerThreadStarted = readerThread!!.isAlive
                }
            }
            // The scan below runs on every call, whether or not the chip setup above succeeded.
            pl2303Adapter.usbManager = pl2303Adapter.context.getSystemService(Context.USB_SERVICE) as UsbManager
            val deviceEnum = pl2303Adapter.usbManager.deviceList
            var deviceEnumIter = deviceEnum.values.iterator()
            // Mutable, so the system can add the device and the grant to the answer; the intent
            // names this app's package, as mutable pending intents must.
            val permissionIntent = PendingIntent.getBroadcast(
                pl2303Adapter.context,
                0,
                Intent(pl2303Adapter.usbPermissionAction).setPackage(pl2303Adapter.context.packageName),
                PendingIntent.FLAG_MUTABLE
            )
            // Each device's ids are formatted as four uppercase hex digits each, so vendor 1 and
            // product 0xAB give 0001:00AB, and compared with every supported-id entry.
            while (deviceEnumIter.hasNext()) {
                val device = deviceEnumIter.next()
                (0 until pl2303Adapter.supportedIdCount).forEach { i ->
                    if (String.format("%04X:%04X", device.vendorId, device.productId) == pl2303Adapter.supportedIds[i]) {
                        device.deviceName
                        val filter = IntentFilter(pl2303Adapter.usbPermissionAction)
                        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                        if (Build.VERSION.SDK_INT >= 33) {
                            // From API 33 the RECEIVER_NOT_EXPORTED flag keeps the receiver closed
                            // to broadcasts from other apps; older releases use the two-argument
                            // overload.
                            pl2303Adapter.context.registerReceiver(pl2303Adapter.usbDetachReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                        } else {
                            pl2303Adapter.context.registerReceiver(pl2303Adapter.usbDetachReceiver, filter)
                        }
                        if (pl2303Adapter.usbManager.hasPermission(device)) {
                            PL2303Adapter.device = device
                            // The device is stored in PL2303Adapter's companion field and
                            // connectRunnable runs on a new thread, so the connection may not be
                            // open yet when this returns.
                            Thread(pl2303Adapter.connectRunnable).start()
                            if (String.format("%04X:%04X", device.vendorId, device.productId) == "067B:2551" ||
                                    String.format("%04X:%04X", device.vendorId, device.productId) == "067B:2503" ||
                                    String.format("%04X:%04X", device.vendorId, device.productId) == "067B:A100") {
                                pl2303Adapter.isHxChip = true
                            }
                            // A non-local return out of the inline forEach: connectDevice returns
                            // true at the first permitted match and scans no further.
                            return true
                        } else {
                            // Without permission the request is sent and the scan goes on to the
                            // next ids and devices; the answer arrives later through the pending
                            // intent.
                            pl2303Adapter.usbManager.requestPermission(device, permissionIntent)
                        }
                    }
                }
            }
            // Reached when no permitted supported device was found; true only if the adapter
            // already holds a configuration and both endpoints.
            return pl2303Adapter.configuration != null && pl2303Adapter.inEndpoint != null && pl2303Adapter.outEndpoint != null
        }
    }
}
