package app.ble.gatt;

import app.cardreader.ReaderParameters;
import crc.Crc16Calculator;
import transport.DataListener;
import reader.transport.DelimitedFrameParser;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.fenvevo.analyticskit.RemoteConfig;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Handles communication with the compact ble reader
 */
public final class CompactGattService extends GattTransport {

    // Device specific characteristics
    public static final UUID readUuid = UUID.fromString("BC2F4CC6-AAEF-4351-9034-D66268E328F0");
    public static final UUID writeUuid = UUID.fromString("BC2F4CC6-AAEF-4351-9034-D66268E328F1");
    public static final UUID notifyUuid = UUID.fromString("E3BBC0AC-6AB5-4D40-A86C-F6AB146C9B4B");
    public static final UUID configUuid = UUID.fromString("E3BBC0AC-6AB5-4D40-A86C-F6AB146C9B4C");
    public static final UUID statusUuid = UUID.fromString("11A7A236-D841-42D1-A99C-061C6E909BF9");
    public static final UUID errorUuid = UUID.fromString("11A7A236-D841-42D1-A99C-061C6E909BFA");
    public static final UUID resetUuid = UUID.fromString("11A7A236-D841-42D1-A99C-061C6E909BFB");

    public static final List<UUID> legacyUuids = Arrays.asList(
            readUuid, writeUuid, notifyUuid, configUuid, statusUuid, errorUuid, resetUuid);

    public static final UUID txUuid = UUID.fromString("06D1E5E7-79AD-4A71-8FAA-373789F7D93C");
    public static final UUID rxUuid = UUID.fromString("D329A8CB-B872-4C13-971B-72BCA85EF0CD");
    public static final UUID dataUuid = UUID.fromString("4E6EFAB4-7028-49D4-8458-95E69A93607D");
    public static final UUID pollUuid = UUID.fromString("D1F4C2D0-F8C2-4565-9349-E0312EFFD1EE");

    /**
     * Chooses the frame terminator in encodeOutgoing: 0x0e 0x0f when true, 0x0e 0x0e when false.
     */
    public boolean extendedEscape;

    public CompactGattService(Context context, DataListener listener,
                              ReaderParameters parameters, RemoteConfig config) {
        super(context, listener, parameters, config);
        // set the extended escape sequence for certain hardware
        if (deviceInfo.isPinLite || deviceInfo.isPinCsr || deviceInfo.isPinAllowed) {
            extendedEscape = true;
        }
    }

    @Override
    public final List<UUID> getServiceUuids() {
        return legacyUuids;
    }

    @Override
    public final void init() {
        decoder = new DelimitedFrameParser(this);
    }

    /**
     * Decodes incoming data from the reader.
     * @param data Byte array of raw data from the reader
     * @return the decoded bytes
     */
    @Override
    public final byte[] decodeIncoming(byte[] data) {
        // Reverses encodeOutgoing's escaping. For example, 0c 0e fd 41 decodes to 00 0d 41.
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        boolean oddBytePadding = false;

        byte b;
        for (int i = 0; i < data.length; i++) {
            if (oddBytePadding) {
                b = data[i];
                // After 0x0e: a second 0x0e is dropped, any other byte keeps only its low nibble
                if (b != 14) {
                    // Masking with 15 undoes the 0xf0 set by encodeOutgoing: 0xfa becomes 0x0a.
                    // The mask also drops the high nibble of any byte other than an escaped
                    // control byte.
                    outBuffer.write(b & 15);
                }
                // A trailing 0x0e at the end of the data sets the flag and then emits nothing.
                oddBytePadding = false;
                continue;
            } else if (data[i] == 12) {
                // 0x0c stands for a zero byte
                outBuffer.write(0);
                continue;
            } else if (data[i] == 14) {
                oddBytePadding = true;
                continue;
            }

            outBuffer.write(data[i]);
        }

        return outBuffer.toByteArray();
    }

    /**
     * Encodes data for sending to the reader
     * @param data the data to encode
     * @return the encoded data
     */
    @Override
    public final byte[] encodeOutgoing(byte[] data) {
        final boolean extra = extendedEscape;
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();

        for (byte b : data) {
            // Bytes 0, 8, 10, 12, 13 and 14 never appear raw in the output, so the parser can
            // treat them as markers.
            switch (b) {
                case 12:
                case 13:
                case 14:
                case 8:
                case 10:
                    // Control bytes are sent as 0x0e followed by the byte with its high nibble set
                    outBuffer.write(14);
                    // For example, 0x0d becomes 0e fd, and 0x0a becomes 0e fa.
                    outBuffer.write(b | 0xf0);
                    break;

                case 0:
                    // A zero byte is sent as 0x0c
                    outBuffer.write(12);
                    break;

                default:
                    outBuffer.write(b);
            }
        }

        // The end is marked by 0x0e followed by 0x0f (extended escape) or 0x0e
        outBuffer.write(14);
        if (extra) {
            outBuffer.write(15);
        } else {
            outBuffer.write(14);
        }

        return outBuffer.toByteArray();
    }

    @Override
    public final byte[] createWakeupPayload() {
        // CRC-16 over the Bluetooth name bytes, stored as two bytes, low byte first. Only the low
        // 16 bits of crc16.value are kept.
        byte[] name = deviceInfo.bluetoothName.getBytes();
        Crc16Calculator crc16 = new Crc16Calculator();
        crc16.update(name, 0, name.length);
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) crc16.value);
        return bb.array();
    }

    @Override
    public final void onServiceDiscovered(BluetoothGattService service) {
        // When the service UUID is one of the legacy ids, the poll, rx and data characteristics
        // are used. Any other service uses tx for both write and notify. In both branches a
        // missing characteristic is left null and is not checked here.
        if(service.getUuid().equals(notifyUuid) || service.getUuid().equals(configUuid)
                || service.getUuid().equals(statusUuid) || service.getUuid().equals(errorUuid)
                || service.getUuid().equals(resetUuid)) {
            writeCharacteristic = service.getCharacteristic(pollUuid);
            // Writes and notifications share one characteristic on this reader.
            notifyCharacteristic = writeCharacteristic;
            commandCharacteristic = service.getCharacteristic(rxUuid);
            wakeupCharacteristic = service.getCharacteristic(dataUuid);
            enableNotifications(commandCharacteristic);
        } else {
            writeCharacteristic = service.getCharacteristic(txUuid);
            notifyCharacteristic = writeCharacteristic;
            enableNotifications(writeCharacteristic);
        }
    }

    @Override
    public final void onWakeupReady() {
        // For a Wuble reader, onReady is called from a separate thread after a 2 second sleep.
        // Every other reader is ready at once.
        if (deviceInfo.isWubleReader) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    onReady();
                }
            }).start();

        } else {
            onReady();
        }
    }

}
