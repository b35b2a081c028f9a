/*
 * Runs one GATT operation per Android handler message, chosen by the message's what code: 10
 * discovers services, 20 and 40 read a characteristic or descriptor, 30 writes a characteristic,
 * 50 writes a descriptor and 60 enables notifications. The characteristic, descriptor or write
 * request travels in msg.obj. A false return from the BluetoothGatt call is logged and reported to
 * the owning ManagerHostAdapter through onGattOperationFailed.
 */
package app.ble.gatt;

import app.printer.result.ByteUtils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;

/**
 * Runs GATT operations posted as handler messages.
 */
public final class GattMessageHandler implements Handler.Callback {

    /**
     * Pairs a characteristic with the bytes to put into it, so a single message object can carry
     * both for code 30.
     */
    public static final class WriteRequest {
        public final BluetoothGattCharacteristic characteristic;
        public final byte[] value;

        public WriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    public interface MessageListener {
    }

    public final BluetoothGatt gatt;
    public final MessageListener service;

    /**
     * The listener field is filled only from this ManagerHostAdapter parameter, so the casts in
     * handleMessage always match the stored object.
     */
    public GattMessageHandler(BluetoothGatt gatt, ManagerHostAdapter service) {
        this.gatt = gatt;
        this.service = service;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Objects.toString(msg);
        switch (msg.what) {
            case 10: // discover services
                if (!gatt.discoverServices()) {
                    ByteUtils.logWarning("Error discovering services");
                    ((ManagerHostAdapter) service).onGattOperationFailed();
                }
                break;
            case 20: // read characteristic
                // msg.obj must be a BluetoothGattCharacteristic for code 20, as for 60; any other
                // type fails this cast with a ClassCastException.
                BluetoothGattCharacteristic readChar = (BluetoothGattCharacteristic) msg.obj;
                if (!gatt.readCharacteristic(readChar)) {
                    ByteUtils.logWarning("Error reading characteristic " + readChar.getUuid());
                    ((ManagerHostAdapter) service).onGattOperationFailed();
                }
                break;
            case 30: // write characteristic
                WriteRequest request = (WriteRequest) msg.obj;
                BluetoothGattCharacteristic writeChar = request.characteristic;
                byte[] data = request.value;
                ByteUtils.logBytes(data);
                Objects.toString(writeChar.getUuid());
                // The value is stored on the characteristic first because
                // writeCharacteristic(characteristic) sends the value the characteristic currently
                // holds.
                writeChar.setValue(data);
                if(!gatt.writeCharacteristic(writeChar)) {
                    ByteUtils.logWarning("Error writing characteristic " + writeChar.getUuid());
                    ((ManagerHostAdapter) service).onGattOperationFailed();
                }
                break;
            case 40: // read descriptor
                BluetoothGattDescriptor readDesc = (BluetoothGattDescriptor) msg.obj;
                if (!gatt.readDescriptor(readDesc)) {
                    ByteUtils.logWarning("Error reading descriptor " + readDesc.getUuid());
                    ((ManagerHostAdapter) service).onGattOperationFailed();
                }
                break;
            case 50: // write descriptor
                BluetoothGattDescriptor writeDesc = (BluetoothGattDescriptor) msg.obj;
                if (!gatt.writeDescriptor(writeDesc)) {
                    ByteUtils.logWarning("Error writing descriptor " + writeDesc.getUuid());
                    ((ManagerHostAdapter) service).onGattOperationFailed();
                }
                break;
            case 60: // enable notifications
                BluetoothGattCharacteristic notifyChar = (BluetoothGattCharacteristic) msg.obj;
                Objects.toString(notifyChar.getUuid());
                // This only turns on local delivery of notifications for the characteristic; the
                // descriptor on the remote device is not written in this case.
                if(!gatt.setCharacteristicNotification(notifyChar, true)) {
                    ByteUtils.logWarning("Error enabling notifications for " + notifyChar.getUuid());
                    ((ManagerHostAdapter) service).onGattOperationFailed();
                }
                break;
            default:
                // An unrecognised what code throws on the handler's thread.
                throw new IllegalArgumentException("Unkown message type");
        }
        // Returning true marks the message as consumed, so the Handler does not pass it on to its
        // own handleMessage.
        return true;
    }
}
