/*
 * Runs a BLE link to a card reader through a GattManager, and every write goes through the
 * manager's action queue. The constructor starts connectGatt, and subclasses supply the service
 * UUIDs, the wakeup payload and the handling of a discovered service. Outgoing messages are
 * encoded, cut into 20-byte writes and queued. Incoming frames reach onFrame, are decoded and go
 * to the ReaderTransport callback. Any failure goes through handleCommunicationFailure, which runs
 * cleanup once and reports a transport error; BondCheckRunnable and BondStateReceiver act on the
 * same handler, fields and queue during bonding.
 */
package app.ble.gatt;

import util.BtUtils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import analytics.Analytics2;
import app.cardreader.AnalyticsEvent;
import app.cardreader.CardReaderError;
import app.cardreader.ReaderParameters;
import app.garnetec.BaseMessage;
import app.printer.result.ByteUtils;
import app.reader.garnetec.CardReader;
import app.reader.garnetec.GarneTecReader;
import reader.transport.FrameReceiver;
import reader.transport.ReaderTransport;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GattTransport implements Transport, FrameReceiver.FrameListener {

    public final Context context;
    public final ReaderTransportListener callback;
    public final ReaderParameters deviceInfo;
    public final GattManager gattManager;

    /**
     * Both handlers bind to the constructing thread's Looper; handler carries the wakeup timeout
     * and is emptied by onReady, BondCheckRunnable and cleanup.
     */
    public final Handler handler;
    public final Handler timeoutHandler;
    public final RemoteConfig remoteConfig;
    /**
     * Set by BondCheckRunnable when a bond is requested, and unregistered by cleanup.
     */
    public BondStateReceiver bondReceiver;
    public UUID serviceUuid;

    /**
     * Number of chunks queued by the last send; a nonzero value makes the next send empty the
     * queue first.
     */
    public int pendingChunks = 0;
    public FrameReceiver decoder;
    public boolean bondPending;
    /**
     * Becomes true on the first cleanup, so later calls, including those from
     * handleCommunicationFailure, do nothing.
     */
    public final AtomicBoolean cleanedUp = new AtomicBoolean();
    public Byte wakeupByte;
    public BluetoothGattCharacteristic commandCharacteristic;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * True once a protocol-error message has been forwarded since the last send; later ones are
     * then only logged.
     */
    public boolean headerSeen;
    /**
     * Read by onReady; false there means the link closed while the reader was waking up.
     */
    public boolean transportOpen;
    public BluetoothGattCharacteristic wakeupCharacteristic;
    public final long startTime;

    /**
     * A missing adapter, address or remote device skips the connection attempt and counts as a
     * failure; either outcome is tracked as a call_to_gatt event with success true or false.
     */
    public GattTransport(Context context, ReaderTransport callback, ReaderParameters deviceInfo, RemoteConfig remoteConfig) {
        boolean success = false;
        this.context = context;
        this.callback = callback;
        this.deviceInfo = deviceInfo;
        this.handler = new Handler();
        this.timeoutHandler = new Handler();
        this.remoteConfig = remoteConfig;
        this.gattManager = new GattManager(context, new SessionOwner(this), remoteConfig);

        // Runs before the subclass's own field initializers, because the superclass constructor is
        // still executing.
        initComponents();

        HashMap<String, String> map = new HashMap<>();
        startTime = System.currentTimeMillis();

        BluetoothAdapter adapter = gattManager.bluetoothAdapter;
        if (adapter != null) {
            String address = deviceInfo.address;
            if (address != null) {
                // Construction refuses to start a second connection while the manager already
                // holds a gatt.
                if (gattManager.gatt != null) {
                    throw new RuntimeException("BluetoothGATT not null");
                }
                BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);
                if (remoteDevice == null) {
                    ByteUtils.warn("Device not found. Unable to connect.");
                } else {
                    // The state is set to connecting before connectGatt; autoConnect false asks
                    // the platform for a direct connection rather than a background one.
                    gattManager.connectionState = BluetoothProfile.STATE_CONNECTING;
                    remoteDevice.toString();
                    remoteDevice.connectGatt(context, false, gattManager.gattCallback);
                    success = true;
                }
            }
        }

        if (!success) {
            // On failure, cleanup runs and a transport error is reported before the analytics
            // event is sent.
            handleCommunicationFailure();
            map.put("bt_cycle", "call_to_gatt");
            map.put("success", "false");
            Analytics2.getInstance().eventTracker.track(new AnalyticsEvent(map));
        } else {
            map.put("bt_cycle", "call_to_gatt");
            map.put("success", "true");
            Analytics2.getInstance().eventTracker.track(new AnalyticsEvent(map));
        }
    }

    public abstract void initComponents();

    public abstract byte[] createWakeupPayload();

    public abstract void onServiceDiscovered(BluetoothGattService service);

    @Override
    public final void disconnect() {
        gattManager.disconnect();
    }

    /**
     * Synchronized, so concurrent sends queue their chunks one message at a time.
     */
    @Override
    public final synchronized void send(byte[] data) {
        // Leftover chunks of an earlier message are discarded, together with pending work-handler
        // messages, so they do not mix with the new message.
        if (pendingChunks != 0) {
            ByteUtils.warn("Queue not empty, clearing queue");
            gattManager.queue.clear();
            Handler workHandler = gattManager.workHandler;
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
            }
            pendingChunks = 0;
        }

        // Resets protocol-error suppression, so the first such reply to this message is forwarded.
        headerSeen = false;

        if (!isConnected()) {
            ByteUtils.warn("Device not connected");
            handleCommunicationFailure();
            return;
        }

        decoder.reset();

        byte[] bytes = encodeOutgoing(data);
        ArrayList<byte[]> chunkList = new ArrayList<>();

        // Cuts the encoded bytes into slices of at most 20 bytes; 45 bytes give slices 0–20, 20–40
        // and 40–45 and pendingChunks 3, while an empty message queues nothing.
        for (int offset = 0; offset < bytes.length; ) {
            int length = Math.min(bytes.length, offset + 20);
            byte[] buffer = Arrays.copyOfRange(bytes, offset, length);
            chunkList.add(buffer);
            offset += 20;
        }

        pendingChunks = chunkList.size();

        for (byte[] bytes1 : chunkList) {
            gattManager.queue.add(gattManager.new CharacteristicWriteAction(writeCharacteristic, bytes1));
        }

    }

    @Override
    public final void cleanup() {
        // Only the first call tears down; handlers and the queue are emptied before the worker
        // looper and the callback thread stop.
        if (cleanedUp.compareAndSet(false, true)) {
            if (bondReceiver != null) {
                context.unregisterReceiver(bondReceiver);
                bondReceiver = null;
            }
            transportOpen = false;
            bondPending = false;
            wakeupByte = null;
            handler.removeCallbacksAndMessages(null);
            timeoutHandler.removeCallbacksAndMessages(null);
            gattManager.queue.clear();
            Handler workHandler = gattManager.workHandler;
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
            }
            Handler looperHandler = gattManager.workHandler;
            if (looperHandler != null) {
                looperHandler.getLooper().quit();
            }
            GattCallback gattCallback = gattManager.gattCallback;
            gattCallback.callbackHandler.removeCallbacksAndMessages(null);
            gattCallback.callbackThread.quit();
            gattCallback.released = true;
            gattManager.disconnect();

            // With the proper_bt_disconnect remote flag off, the gatt is also closed after a 100
            // ms pause and removed from the manager; with it on, this method does not close the
            // gatt.
            if (!remoteConfig.boolForIdentifier("proper_bt_disconnect")) {
                SystemClock.sleep(100);
                BluetoothGatt gatt = gattManager.gatt;
                if (gatt != null) {
                    gatt.close();
                    gattManager.gatt = null;
                }
            }
        }

    }

    /**
     * A gatt that is still connecting counts as not connected.
     */
    @Override
    public final boolean isConnected() {
        return gattManager.gatt != null && gattManager.connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Reports a transport error at most once, because cleanup sets cleanedUp and every later call
     * only logs.
     */
    public final void handleCommunicationFailure() {

        ByteUtils.log("onCommunicationFailed()");
        if (isCleanedUp()) return;
        cleanup();
        ((ReaderTransport) callback).handleFatalError(CardReaderError.TRANSPORT_ERROR);
    }

    public final boolean isCleanedUp() {
        return cleanedUp.get();
    }

    /**
     * Needs gatt and workHandler to be set; it is the fallback when bonding completes before the
     * notify characteristic is known.
     */
    public final void prioritizeConnection() {
        gattManager.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        gattManager.gatt.getDevice().getName();
        gattManager.gatt.getDevice().getAddress();
        // hand the gatt over to the worker handler
        gattManager.workHandler.obtainMessage(10, gattManager.gatt).sendToTarget();
    }

    /**
     * Queues the subclass wakeup payload on the wakeup characteristic and arms a failure timeout
     * on handler, which onReady cancels.
     */
    public final void scheduleWakeup() {
        BluetoothGattCharacteristic characteristic = wakeupCharacteristic;
        byte[] bytes = createWakeupPayload();
        gattManager.queue.add(gattManager.new CharacteristicWriteAction(characteristic, bytes));
        int COMMON_WAKEUP_TIMEOUT_MS = 3000;
        int ERROR_WAKEUP_TIMEOUT_MS = 6000;
        int BT5_WAKEUP_TIMEOUT_MS = 5000;
        // The timeout is 5000 ms when wakeupByte is 0x33 and the service UUID needs a long wakeup,
        // 6000 ms when serviceUuid is either slow-wakeup service, and 3000 ms otherwise. For
        // example, byte 0x33 with a UUID that needs no long wakeup and a service that is not slow
        // gets 3000 ms.
        int timeout = wakeupByte == 0x33 && BtUtils.needsLongWakeup(deviceInfo.serviceUUID) ?
                BT5_WAKEUP_TIMEOUT_MS : !CompactGattService.SLOW_WAKEUP_SERVICE.equals(serviceUuid)
                && !CompactGattService.SLOW_WAKEUP_SERVICE_ALT.equals(serviceUuid) ?
                COMMON_WAKEUP_TIMEOUT_MS : ERROR_WAKEUP_TIMEOUT_MS;
        handler.postDelayed(new Runnable() {
            public void run() {
                ByteUtils.warn("Wakeup timeout reached");
                handleCommunicationFailure();
            }
        }, timeout);
    }

    public final void onReady() {
        // Emptying handler first cancels the wakeup timeout, so it cannot fire once the reader is
        // ready.
        handler.removeCallbacksAndMessages(null);
        if (!transportOpen) {
            ByteUtils.log("Transport has been disconnected while waiting for reader to wake up");
            handleCommunicationFailure();
        } else {
            String.format("sendTransportReady() called after %s ms", System.currentTimeMillis() - startTime);
            // Readies the reader transport in the same order as UsbConnectRunnable: cancel its
            // timeout, apply the stored state, attach the reader to analytics when an instance
            // exists, then notify ready.
            ReaderTransport readerTransport = (ReaderTransport) callback;
            readerTransport.handler.removeCallbacks(readerTransport.timeoutRunnable);
            readerTransport.applyState(readerTransport.stateStore.currentState());
            CardReader reader = (GarneTecReader) readerTransport.reader;
            Analytics2 analytics = reader.analytics;
            Objects.toString(reader);
            if (Analytics2.instance != null) {
                analytics.attachedReader = reader;
                analytics.readerListener.onDeviceAttached(reader);
            }
            readerTransport.notifyReady();
        }
    }

    /**
     * Queues a characteristic action, then a write of the enable-notification value to the
     * characteristic's Client Characteristic Configuration descriptor (0x2902). A missing
     * characteristic, gatt or descriptor throws when the analytics debug flag is set, and
     * otherwise ends the session.
     */
    public final void enableNotifications(BluetoothGattCharacteristic notifyCh) {

        if (notifyCh == null || gattManager.gatt == null) {
            ByteUtils.warn("Characteristic can not be null");
            if (Analytics2.getInstance().debug) {
                throw new IllegalStateException("Characteristic or Gatt can not be null. characteristic = " + notifyCh + ". mBtSmartStackProtector.getGatt()= " + gattManager.gatt);
            } else {
                handleCommunicationFailure();
                return;
            }
        }
        GattManager.CharacteristicAction enableNotify = gattManager.new CharacteristicAction(notifyCh);

        gattManager.queue.add(enableNotify);

        UUID notifyCcc = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

        BluetoothGattDescriptor descriptor = notifyCh.getDescriptor(notifyCcc);
        if (descriptor == null) {
            if (Analytics2.getInstance().debug) {
                String error = "characteristic = " + notifyCh + "\n"
                        + "descriptor = " + descriptor + "\n";
                throw new IllegalStateException("Descriptor of characteristic cannot be null:\n" + error);
            } else {
                handleCommunicationFailure();
                return;
            }
        }

        Objects.toString(notifyCh.getUuid());
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gattManager.queue.add(gattManager.new DescriptorWriteAction(descriptor));
    }

    /**
     * Forwards each decoded frame to the callback, except repeated protocol errors: the first one
     * since the last send is forwarded and sets headerSeen, and later ones are only logged. Frames
     * that are null or empty after decoding, or that fail to parse as a BaseMessage, are always
     * forwarded.
     */
    @Override
    public final void onFrame(byte[] frame) {
        ByteUtils.logIncoming(frame);

        byte[] decodedData = decodeIncoming(frame);

        boolean callCallback = true;

        if (decodedData != null && decodedData.length != 0) {
    
            BaseMessage heading;
            try {
                heading = new BaseMessage(decodedData);
            } catch (CardReaderParseErrorException e) {
                heading = null;
            }

            if (heading != null && heading.isProtocolError()) {
                if (headerSeen) {
                    callCallback = false;
                } else {
                    headerSeen = true;
                    ByteUtils.logMessage(decodedData);
                }
            }
        }

        if (callCallback) {
            ByteUtils.logMessage(decodedData);
            ((ReaderTransport) callback).onMessageReceived(decodedData);
        } else {
            ByteUtils.logMessage(decodedData);
        }
        
    }

    /**
     * Returns the frame unchanged unless a subclass overrides it; onFrame applies it to every
     * frame.
     */
    public byte[] decodeIncoming(byte[] data) {
        return data;
    }

    /**
     * Returns the message unchanged unless overridden; send applies it before chunking, so chunk
     * sizes count the encoded bytes.
     */
    public byte[] encodeOutgoing(byte[] data) {
        return data;
    }


    public abstract List<UUID> getServiceUuids();

    static final byte WAKEUP_BYTE = 0x00;

	private final Runnable wakeupTask = new Runnable() {
		@Override
		public void run() {
            BluetoothGattCharacteristic characteristic = wakeupCharacteristic;
			byte[] wakeupPayload = {WAKEUP_BYTE};
			gattManager.queue.add(gattManager.new CharacteristicWriteAction(characteristic, wakeupPayload));
		}
	};

    /**
     * Completes readiness through onReady, so the transportOpen check and the timeout cancel apply
     * here too.
     */
    public void onWakeupReady() {
        onReady();
    }

    @Override
    public final void wakeUp() {
		scheduleWakeup();
    }
}
