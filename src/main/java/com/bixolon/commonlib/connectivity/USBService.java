/*
 * Finds, opens and claims a USB device whose vendor id and interface class, subclass and protocol
 * match the constants below, then exchanges bytes over its bulk endpoints. connect runs
 * ConnectionCallable on the executor to pick the device and endpoints, then starts
 * ConnectedThread, which reads the IN endpoint into the inherited buffer while write sends chunked
 * OUT transfers through the same object. The connection, interface, endpoints and thread are
 * shared fields reset only by initializeResource, which runs at construction, before each connect
 * attempt, on failure and on disconnect. Failed reads or writes set threadException and call
 * disconnect.
 */
package com.bixolon.commonlib.connectivity;

import static android.hardware.usb.UsbConstants.USB_DIR_IN;
import static android.hardware.usb.UsbConstants.USB_DIR_OUT;
import static android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Process;

import com.bixolon.commonlib.common.BXLHelper;
import com.bixolon.commonlib.log.LogService;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class USBService extends ConnectivityManager {
    private static final String TAG = "USBService";
    /**
     * A device qualifies with either vendor id, and one of its interfaces must match all three
     * interface values below.
     */
    private final int VENDOR_ID = 0x1504;
    private final int PB_VENDOR_ID = 0x0D8F;
    private final int INTERFACE_CLASS = 7;
    private final int INTERFACE_SUBCLASS = 1;
    private final int INTERFACE_PROTOCOL = 2;

    private UsbManager usbManager = null;
    private UsbDeviceConnection usbDeviceConnection = null;
    private UsbInterface usbInterface = null;
    private UsbEndpoint endpointOut = null;
    private UsbEndpoint endpointIn = null;
    private ConnectedThread connectedThread = null;
    private ConnectionCallable connectionCallable = new ConnectionCallable();

    public USBService(Context context) {
        super(context);
        initializeResource();
    }

    @Override
    public int connect(String connectionInfo, int connectionOption, int timeout, boolean reconnect) {
        synchronized (this) {
            int result = -1;
            if (usbManager == null) {
                LogService.LogE(2, TAG, "USB is not available");
                return 202;
            }

            if (getConnectionState() == 2) {
                LogService.LogE(2, TAG, "Device already opened");
                return 1;
            }

            initializeResource();

            connectionCallable.setAddress(connectionInfo);

            try {
                setConnectionState(1);
                // Milliseconds: 3000 gives up after three seconds; zero or less waits until the
                // search ends.
                if (timeout > 0) {
                    result = executorService.submit(connectionCallable).get(timeout, TimeUnit.MILLISECONDS) ? 0 : 1000;
                } else {
                    result = executorService.submit(connectionCallable).get() ? 0 : 1000;
                }
            } catch (Exception e) {
                LogService.LogE(2, TAG, "Connection fail : " + e);
                result = 1000;
            } finally {
                shutdownExecutor();
            }

            // The endpoints are checked too because call returns true when no device passes its
            // filters, leaving them null.
            if (result == 0 && endpointOut != null && endpointIn != null) {
                // State must be 2 before the reader starts, since its loop exits at once
                // otherwise.
                threadException = false;
                setConnectionState(2);
                firePowerStateEvent(1000, threadException);
                connectedThread = new ConnectedThread();
                connectedThread.start();

                // The return code of this single zero byte is not checked.
                byte[] command = {0x00};
                write(command);

                return 0;
            } else {
                initializeResource();
                return 1000;
            }
        }
    }


    @Override
    public int disconnect() {
        if (getConnectionState() != 2) {
            LogService.LogE(1, TAG, "Device not connected");
            return 1006;
        } else {
            synchronized (this) {
                LogService.LogD(2, TAG, "Disconnect to " + mAddress);
                setConnectionState(0);
                firePowerStateEvent(1001, threadException);
                initializeResource();
                return 0;
            }
        }
    }

    @Override
    public void initializeResource() {
        try {
            if (usbManager == null)
                usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

            shutdownThread(connectedThread, 5000);
            if (usbDeviceConnection != null) {
                if (usbInterface != null)
                    usbDeviceConnection.releaseInterface(usbInterface);
                usbDeviceConnection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            usbDeviceConnection = null;
            usbInterface = null;
            endpointOut = null;
            endpointIn = null;
            connectedThread = null;

            super.initializeResource();
        }
    }

    @Override
    public int getConnectionType() {
        return 2;
    }

    @Override
    public String getBluetoothDeviceName() {
        return null;
    }

    @Override
    public int write(byte[] buffer) {
        // Gives 1006 unless connected with a reader thread, and 1004 for null or empty data. A
        // failure inside ConnectedThread.write calls disconnect, which re-enters this lock on the
        // same thread.
        synchronized (this) {
            if (getConnectionState() != 2)
                return 1006;

            if (connectedThread == null)
                return 1006;

            if (buffer == null || buffer.length == 0)
                return 1004;


            return connectedThread.write(buffer);
        }
    }

    @Override
    public int write(String buffer) {
        synchronized (this) {
            if (buffer == null || buffer.length() == 0)
                return 1004;

            return write(buffer.getBytes());
        }
    }

    /**
     * Runs on the executor thread and writes the outer connection, interface, endpoint and
     * mAddress fields; connect reads them only after Future.get returns, which makes those writes
     * visible to it.
     */
    public class ConnectionCallable implements Callable<Boolean> {

        private String address;

        private ConnectionCallable() {
        }

        @Override
        public Boolean call() {
            try {
                int pidToConnect = -1;
                // A four-digit hex address selects a specific product id
                if (address != null && address.length() == 4) {
                    // For "1A2B" the bytes 0x1A and 0x2B give (0x1A << 8) | 0x2B = 0x1A2B; any
                    // other length keeps -1 and accepts every product id.
                    byte[] tempAddr = BXLHelper.HexStr2Hex(address);
                    pidToConnect = ((BXLHelper.byteToUint(tempAddr[0]) << 8) | BXLHelper.byteToUint(tempAddr[1]));
                }

                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

                // Only the first device passing both filters is tried: missing permission, a
                // failed open or a failed claim returns false without trying the rest.
                for (UsbDevice usbDevice : deviceList.values()) {
                    usbInterface = isBixolonDevice(usbDevice);

                    if (usbInterface == null)
                        continue;

                    if (pidToConnect != -1 && pidToConnect != usbDevice.getProductId())
                        continue;

                    if (usbManager.hasPermission(usbDevice)) {
                        usbDeviceConnection = usbManager.openDevice(usbDevice);
                        if (usbDeviceConnection == null) {
                            LogService.LogE(1, TAG, "USB open failed");
                            return false;
                        }
                        // Passing true as force lets Android detach a kernel driver holding the
                        // interface.
                        if (usbDeviceConnection.claimInterface(usbInterface, true)) {
                            // Product id 0x1A2B becomes "PID_1A2B", the label used in the Rx and
                            // Tx dumps.
                            mAddress = String.format("PID_%04X", usbDevice.getProductId());

                            // The last bulk endpoint of each direction wins; other transfer types
                            // are skipped.
                            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                                if (endpoint.getType() == USB_ENDPOINT_XFER_BULK) {
                                    if (endpoint.getDirection() == USB_DIR_OUT) {
                                        endpointOut = endpoint;
                                    } else if (endpoint.getDirection() == USB_DIR_IN) {
                                        endpointIn = endpoint;
                                    }
                                }
                            }

                            if (endpointOut == null || endpointIn == null) {
                                return false;
                            }
                            return true;
                        } else {
                            LogService.LogE(1, TAG, "USB claim interface failed");
                            return false;
                        }
                    } else {
                        LogService.LogE(3, TAG, "Has not given permission to UsbDevice : " + usbDevice.getProductId());
                        return false;
                    }
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Returns the first interface matching class, subclass and protocol, or null when the
         * vendor id matches neither constant or no interface matches.
         */
        private UsbInterface isBixolonDevice(UsbDevice usbDevice) {
            if (usbDevice.getVendorId() == VENDOR_ID || usbDevice.getVendorId() == PB_VENDOR_ID) {
                for (int loopIndex = 0; loopIndex < usbDevice.getInterfaceCount(); loopIndex++) {
                    UsbInterface usbInterface = usbDevice.getInterface(loopIndex);
                    if (usbInterface.getInterfaceClass() == INTERFACE_CLASS && usbInterface.getInterfaceSubclass() == INTERFACE_SUBCLASS
                            && usbInterface.getInterfaceProtocol() == INTERFACE_PROTOCOL) {
                        return usbInterface;
                    }
                }
            }

            return null;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    @SuppressLint("NewApi")
    public class ConnectedThread extends Thread {

        private ConnectedThread() {
        }

        @Override
        public void run() {
            byte[] buffer = new byte[2048];
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    if (endpointIn == null || getConnectionState() != 2) {
                        return;
                    }

                    // Timeout 0 blocks until data arrives or the transfer fails; a negative length
                    // is treated as a lost link.
                    int length = usbDeviceConnection.bulkTransfer(endpointIn, buffer, buffer.length, 0);
                    if (length < 0) {
                        LogService.LogE(2, TAG, "Fail to read from USB end point");
                        threadException = true;
                        disconnect();
                        break;
                    } else if (length > 0) {
                        byte[] receivedData = BXLHelper.Copy(buffer, buffer.length, 0, length);
                        if (receivedData != null && receivedData.length > 0) {
                            addBuffer(receivedData);

                            LogService.DumpRx("[" + mAddress + "->HOST]", receivedData, receivedData.length);

                            bufferClear(buffer);
                        }
                    }
                    Thread.sleep(100);

                } catch (Exception e) {
                    LogService.LogE(2, TAG, "ReadThread Exception : " + e);
                    // An interrupt, as when the thread is being stopped, ends the loop quietly;
                    // other errors disconnect only while still connected, so a teardown already
                    // under way is not repeated.
                    if (!(e instanceof InterruptedException)) {
                        if (getConnectionState() == 2) {
                            threadException = true;
                            disconnect();
                        }
                    }
                    break;
                }
            }
        }

        /**
         * Sends data in chunks of at most maxPacketSize bytes from offset totalLength, each with a
         * 3000 ms timeout and a delayTime pause between chunks. With 1000 bytes and maxPacketSize
         * 512 the first pass sends 512 and the second 488, then totalLength reaches 1000 and 0 is
         * returned. A zero-byte transfer retries the chunk while the state stays 2; a negative
         * result or exception disconnects and returns 50, and leaving state 2 gives 4.
         */
        public int write(byte[] data) {
            int totalLength = 0, remainingLength = 0;

            try {
                do {
                    remainingLength = data.length - totalLength;
                    if (remainingLength > maxPacketSize) {
                        remainingLength = maxPacketSize;
                    }
                    int transferredLength = usbDeviceConnection.bulkTransfer(endpointOut, data, totalLength, remainingLength, 3000);
                    if (transferredLength > 0) {
                        totalLength += remainingLength;
                        if (totalLength >= data.length) {
                            LogService.DumpTx("[HOST->" + mAddress + "]", data, data.length);
                            return 0;
                        }
                        Thread.sleep(delayTime);
                    }
                    if (transferredLength < 0) {
                        LogService.LogE(2, TAG, "Write fail : -1");
                        threadException = true;
                        disconnect();
                        return 50;
                    }
                } while (getConnectionState() == 2);

                LogService.LogE(2, TAG, "Device connection loss");
                return 4;
            } catch (Exception e) {
                LogService.LogE(2, TAG, "Write fail : " + e);
                threadException = true;
                disconnect();
                return 50;
            }
        }
    }
}
