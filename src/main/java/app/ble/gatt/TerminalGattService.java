/*
 * Talks to the terminal over BLE using fixed characteristic UUIDs. It advertises eight UUIDs to
 * look for, frames incoming data with a FrameAssembler, and sends the device's Bluetooth name
 * bytes as the wake-up payload. On service discovery it looks up the write, read, power and wake
 * characteristics on the discovered service and enables notifications on the read characteristic.
 * If any of the four is missing, it either fails the connection or throws, depending on the
 * analytics config flag.
 */
package app.ble.gatt;

import analytics.Analytics2;
import app.cardreader.ReaderParameters;
import transport.DataListener;
import reader.transport.FrameAssembler;
import app.printer.result.ByteUtils;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.fenvevo.analyticskit.RemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Handles communication with the terminal over BLE.
 */

public final class TerminalGattService extends GattTransport {

    public static final UUID writeUuid = UUID.fromString("B378DB85-4EC3-4DAA-828E-1B99607BD6A0");
    public static final UUID readUuid = UUID.fromString("1F6B14C9-97FA-4F1E-AAA6-7E152FDD04F4");
    public static final UUID powerUuid = UUID.fromString("22FFC547-1BEF-48E2-AA87-B87E23AC0BBD");
    public static final UUID wakeUuid = UUID.fromString("F953144B-E33A-4079-B202-E3D7C1F3DBB0");
    public static final UUID extraUuid = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255125");

    public static final UUID pairingUuid = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255126");
    public static final UUID commandUuid = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255128");
    public static final UUID statusUuid = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255127");
    public static final UUID resultUuid = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255129");
    public static final UUID tokenUuid = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255130");

    public static final UUID vendorUuid = UUID.fromString("134441A1-384E-4100-9C1D-D0CFF27C5A60");

    public static final UUID firmwareUuid = UUID.fromString("2d9d68c9-52fa-407b-8a8f-ca406ac390b7");

    /**
     * Arrays.asList gives fixed-size lists, so getServiceUuids copies them before adding to them.
     */
    public static final List<UUID> primaryUuids = Arrays.asList(
            pairingUuid,
            commandUuid,
            statusUuid,
            resultUuid,
            tokenUuid);

    public static final List<UUID> secondaryUuids = Arrays.asList(
            vendorUuid,
            firmwareUuid);

    public TerminalGattService(Context context, DataListener listener,
                               ReaderParameters parameters, RemoteConfig config) {
        super(context, listener, parameters, config);
    }

    @Override
    public final List<UUID> getServiceUuids() {
        // A new list is built on each call, in the order five primary UUIDs, extraUuid, then the
        // two secondary ones, giving eight entries; a caller may change it without touching the
        // constants.
        List<UUID> uuids = new ArrayList<>(primaryUuids);
        uuids.add(extraUuid);
        uuids.addAll(secondaryUuids);
        return uuids;
    }

    @Override
    public final void init() {
        decoder = new FrameAssembler(this);
    }

    @Override
    public final byte[] createWakeupPayload() {
        // The name is encoded with the platform default charset and sent as is, with no length
        // prefix or checksum.
        return deviceInfo.bluetoothName.getBytes();
    }

    @Override
    public final void onServiceDiscovered(BluetoothGattService service) {
        Objects.toString(service.getUuid());
        // All four lookups run against whichever service was passed in, whatever its UUID;
        // getCharacteristic gives null when the service has no characteristic with that UUID.
        writeCharacteristic = service.getCharacteristic(writeUuid);
        notifyCharacteristic = service.getCharacteristic(readUuid);
        commandCharacteristic = service.getCharacteristic(powerUuid);
        wakeupCharacteristic = service.getCharacteristic(wakeUuid);

        boolean missingChars = writeCharacteristic == null || notifyCharacteristic == null
                || commandCharacteristic == null || wakeupCharacteristic == null;

        if (missingChars) {
            ByteUtils.logError("One or more characteristics are missing");

            // with the flag off, fail the connection instead of throwing
            if (!Analytics2.getConfig().enabled) {
                handleCommunicationFailure();
            } else {
                // Each line shows either the characteristic or "null", so the exception message
                // names exactly which of the four were absent.
                String write = "write characteristic = " + writeCharacteristic + "\n";
                String read  = "read characteristic = " + notifyCharacteristic + "\n";
                String power = "power characteristic = " + commandCharacteristic + "\n";
                String wake  = "wake characteristic = " + wakeupCharacteristic + "\n";
                throw new IllegalStateException("Characteristics cannot be null:\n" + write + read + power + wake);
            }
        } else {
            // Notifications are enabled only here, on the read characteristic, and only when all
            // four characteristics were found.
            enableNotifications(notifyCharacteristic);
        }
    }

}
