/*
 * Moves Android GATT callbacks off the Bluetooth binder thread. Each callback wraps its arguments
 * in a message object and posts it to a handler on its own BtSmart-Receiver thread, where
 * MessageHandler applies the messages in arrival order. The handler treats the owner as a
 * GattManager and that manager's connection owner as a SessionOwner. It updates the manager's
 * connection state and action queue, and drives the GattTransport through connection, service
 * discovery, notification setup, reader status and incoming data. Completion callbacks clear the
 * queue's current action and call processNext, which lets the next queued GATT operation run;
 * failed operations disconnect through the SessionOwner.
 */
package app.ble.gatt;

import app.printer.result.ByteUtils;

import af.BtUtils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenvevo.analyticskit.RemoteConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import m8.Analytics;
import app.reader.garnetec.GarneTecReader;
import app.cardreader.ReaderInfo;
import app.cardreader.ReaderProperties;
import app.cardreader.ReaderTransportError;
import reader.transport.ReaderTransport;

/**
 * Receiver of GATT callback events. Events are passed to a dedicated thread and handled there.
 */
public final class GattEventReceiver extends BluetoothGattCallback {

	/**
	 * Started in the constructor before its looper is taken, because getLooper on a HandlerThread
	 * that is not running returns null.
	 */
	public final HandlerThread thread = new HandlerThread("BtSmart-Receiver");
	public final Handler handler;
	public final GattOwner owner;
	public final RemoteConfig config;
	/**
	 * When true, a disconnected state change is not posted to the handler thread, so the queue
	 * clearing and transport cleanup of the disconnect branch are skipped; the GATT object is
	 * closed there only if the proper_bt_disconnect remote flag is on.
	 */
	public boolean closing;

	public interface GattOwner {}

	// message types
	private static final int MSG_ON_CONNECTION_STATE_CHANGE = 1;
	private static final int MSG_ON_SERVICES_DISCOVERED = 2;
	private static final int MSG_ON_CHARACTERISTIC_READ = 3;
	private static final int MSG_ON_CHARACTERISTIC_WRITE = 4;
	private static final int MSG_ON_CHARACTERISTIC_CHANGED = 5;
	private static final int MSG_ON_DESCRIPTOR_READ = 6;
	private static final int MSG_ON_DESCRIPTOR_WRITE = 7;
	private static final int MSG_ON_RELIABLE_WRITE_COMPLETED = 8;

	public GattEventReceiver(GattOwner owner, RemoteConfig config) {
		this.thread.start();
		this.handler = new Handler(this.thread.getLooper(), new MessageHandler());

		this.owner = owner;
		this.config = config;
	}

	@SuppressLint("MissingPermission")
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (this.closing && newState == BluetoothProfile.STATE_DISCONNECTED) {
			if (this.config.boolForIdentifier("proper_bt_disconnect")) {
				gatt.close();
			}
		} else {
			// The third argument becomes StatusMessage.status, so that field holds the new
			// connection state while statusCode holds the GATT status.
			Message msg = this.handler.obtainMessage(MSG_ON_CONNECTION_STATE_CHANGE, new StatusMessage(gatt, status, newState));
			msg.sendToTarget();
		}

		// Analytics are sent for every state change, whether or not it was posted, and always
		// report success as true regardless of the status code.
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("bt_cycle", BtUtils.connectionStateName(newState));
		properties.put("bt_status", String.valueOf(status));
		properties.put("success", "true");
		Analytics.getInstance().dispatcher.dispatch(new ReaderProperties(properties));
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		Message msg = this.handler.obtainMessage(MSG_ON_SERVICES_DISCOVERED, new GattMessage(gatt, status));
		msg.sendToTarget();
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// The value is taken from the characteristic here, at callback time, and carried in the
		// message rather than read later on the handler thread.
		Message msg = this.handler.obtainMessage(MSG_ON_CHARACTERISTIC_READ, new CharacteristicMessage(gatt, characteristic, status, characteristic.getValue()));
		msg.sendToTarget();
	}

	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		Message msg = this.handler.obtainMessage(MSG_ON_CHARACTERISTIC_WRITE, new CharacteristicMessage(gatt, characteristic, status, characteristic.getValue()));
		msg.sendToTarget();
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// Change notifications have no status, so statusCode is null; the changed branch of the
		// handler never reads it.
		Message msg = this.handler.obtainMessage(MSG_ON_CHARACTERISTIC_CHANGED, new CharacteristicMessage(gatt, characteristic, null, characteristic.getValue()));
		msg.sendToTarget();
	}

	@Override
	public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		Message msg = this.handler.obtainMessage(MSG_ON_DESCRIPTOR_READ, new DescriptorMessage(gatt, descriptor, status, descriptor.getValue()));
		msg.sendToTarget();
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		Message msg = this.handler.obtainMessage(MSG_ON_DESCRIPTOR_WRITE, new DescriptorMessage(gatt, descriptor, status, descriptor.getValue()));
		msg.sendToTarget();
	}

	@Override
	public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		Message msg = this.handler.obtainMessage(MSG_ON_RELIABLE_WRITE_COMPLETED, new GattMessage(gatt, status));
		msg.sendToTarget();
	}

	public final class MessageHandler implements Handler.Callback {

		@Override
		public final boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ON_CONNECTION_STATE_CHANGE: {
					StatusMessage scsMsg = (StatusMessage) msg.obj;
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					BluetoothGatt gatt = scsMsg.gatt;
					// StatusMessage.status is the new connection state, as posted in
					// onConnectionStateChange, not the GATT status.
					int newState = scsMsg.status;
					BtUtils.connectionStateName(newState);
					// Stored before the connected branch sets gatt, since ActionQueue.processNext
					// runs nothing unless the state is STATE_CONNECTED and gatt is non-null.
					manager.connectionState = newState;
					GattManager.ConnectionOwner owner = manager.owner;
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						manager.gatt = gatt;
						// Each connection gets a new BtSmart-Worker thread, and every queued
						// Action posts to the manager.handler created here.
						HandlerThread handlerThread = new HandlerThread("BtSmart-Worker");
						handlerThread.start();
						GattMessageHandler messageHandler = new GattMessageHandler(manager.gatt, new ManagerHostAdapter(manager));
						manager.handler = new Handler(handlerThread.getLooper(), messageHandler);
						GattTransport transport = ((SessionOwner) owner).reader;
						// A transport that is already cleaned up is not told about the connection,
						// but the worker handler is still created.
						if (transport.isCleanedUp()) {
							break;
						}
						transport.onConnected();
						break;
					}
					if (newState == BluetoothProfile.STATE_DISCONNECTED) {
						// Pending actions are dropped so that none of them run after the link is
						// gone.
						manager.queue.clear();
						GattTransport transport = ((SessionOwner) owner).reader;
						if (transport.isCleanedUp()) {
							break;
						}
						// Cleanup comes before the error report, so isCleanedUp is already true
						// when the listener reacts, and later events for this transport are
						// ignored.
						transport.cleanup();
						((ReaderTransport) transport.listener).onTransportError(ReaderTransportError.TRANSPORT_DISCONNECTED);
					}
					break;
				}
				case MSG_ON_SERVICES_DISCOVERED: {
					GattMessage sdMsg = (GattMessage) msg.obj;
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					int status = sdMsg.statusCode;
					// The current slot is freed, but unlike the read and write branches this
					// branch does not advance the queue.
					manager.queue.current = null;
					GattManager.ConnectionOwner owner = manager.owner;
					if (status == BluetoothGatt.GATT_SUCCESS) {
						GattTransport transport = ((SessionOwner) owner).reader;
						if (transport.isCleanedUp()) {
							break;
						}
						GattManager transportManager = transport.gattManager;
						BluetoothGatt transportGatt = transportManager.gatt;
						// Candidate service UUIDs are tried in the order the transport returns
						// them, and the first one the device offers wins; for example, with
						// candidates A then B and a device offering only B, getService(A) is null
						// and B is chosen.
						Iterator<UUID> iterator = transport.getServiceUuids().iterator();
						UUID uuid;
						// find the first known reader service offered by the device
						do {
							if (!iterator.hasNext()) {
								ByteUtils.logError("'Discovery failed: No card reader service found");
								transport.handleCommunicationFailure();
								// No candidate matched, so the transport is failed directly and
								// the handler returns early.
								return true;
							}
							uuid = iterator.next();
						} while (transportManager.gatt.getService(uuid) == null);
						Objects.toString(uuid);
						BluetoothGattService service = transportGatt.getService(uuid);
						transport.serviceUuid = service.getUuid();
						transport.onServiceFound(service);
						break;
					}
					// A discovery status other than success goes through SessionOwner.disconnect,
					// which fails the transport only if it is not already cleaned up.
					ByteUtils.logError("Discovery failed! Status code:" + BtUtils.gattStatusName(status));
					((SessionOwner) owner).disconnect();
					break;
				}
				case MSG_ON_CHARACTERISTIC_READ: {
					CharacteristicMessage crMsg = (CharacteristicMessage) msg.obj;
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					int status = crMsg.statusCode;
					GattManager.ActionQueue queue = manager.queue;
					// Freeing current before processNext is required, because processNext only
					// logs a warning and returns while current is set.
					queue.current = null;
					GattManager.ConnectionOwner owner = manager.owner;
					if (status == BluetoothGatt.GATT_SUCCESS) {
						ByteUtils.bytesToHex(crMsg.value);
						queue.processNext();
						break;
					}
					ByteUtils.logError("Error reading characteristic! Status code: " + BtUtils.gattStatusName(status));
					((SessionOwner) owner).disconnect();
					break;
				}
				case MSG_ON_CHARACTERISTIC_WRITE: {
					CharacteristicMessage cwMsg = (CharacteristicMessage) msg.obj;
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					int status = cwMsg.statusCode;
					GattManager.ActionQueue queue = manager.queue;
					queue.current = null;
					GattManager.ConnectionOwner owner = manager.owner;
					if (status == BluetoothGatt.GATT_SUCCESS) {
						BluetoothGattCharacteristic characteristic = cwMsg.characteristic;
						Objects.toString(characteristic.getUuid());
						ByteUtils.bytesToHex(cwMsg.value);
						// The queue advances before the transport bookkeeping, so the next action
						// may already be posted to the worker when pendingWrites is decremented.
						queue.processNext();
						GattTransport transport = ((SessionOwner) owner).reader;
						if (transport.isCleanedUp()) {
							break;
						}
						if (characteristic.equals(transport.writeCharacteristic)) {
							// Each confirmed write to the write characteristic lowers the
							// transport's count of outstanding writes by one.
							transport.pendingWrites--;
							break;
						}
						if (characteristic.equals(transport.controlCharacteristic)) {
							boolean primaryMode = transport.readerInfo.primaryMode;
						}
						break;
					}
					ByteUtils.logError("Error writing characteristic! Status code " + BtUtils.gattStatusName(status));
					((SessionOwner) owner).disconnect();
					break;
				}
				case MSG_ON_CHARACTERISTIC_CHANGED: {
					CharacteristicMessage ccMsg = (CharacteristicMessage) msg.obj;
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					BluetoothGattCharacteristic characteristic = ccMsg.characteristic;
					Objects.toString(characteristic.getUuid());
					byte[] value = ccMsg.value;
					ByteUtils.bytesToHex(value);
					GattManager.ActionQueue queue = manager.queue;
					// Notifications only move the queue on when no action is awaiting its
					// callback.
					if (queue.current == null) {
						queue.processNext();
					}
					// Status and data notifications are handled whatever the queue state, as long
					// as the transport is not cleaned up.
					GattTransport transport = ((SessionOwner) manager.owner).reader;
					if (transport.isCleanedUp()) {
						break;
					}
					if (characteristic.equals(transport.statusCharacteristic)) {
						// the first byte carries the reader status
						transport.readerStatus = value[0];
						ByteUtils.formatBytes(value);
						byte readerStatus = transport.readerStatus;
						ReaderInfo info = transport.readerInfo;
						TransportListener listener = transport.listener;
						// Status 48 or 51 falls through to the idle and ready handling below; 49
						// or 52 starts enabling notifications only when they are neither enabled
						// nor being enabled; any other value is ignored. For example, status 52
						// with both flags false enables notifications on the data characteristic
						// at once.
						if (readerStatus != 48 && transport.readerStatus.byteValue() != 51) {
							if (transport.readerStatus.byteValue() != 49 && transport.readerStatus.byteValue() != 52
									|| transport.notificationsEnabled || transport.enablingNotifications) {
								break;
							}
							// Set first so that a repeated 49 or 52 status arriving before the
							// descriptor write completes does not start a second enable; the
							// reader stays not ready until the ready path below runs.
							transport.enablingNotifications = true;
							((GarneTecReader) ((ReaderTransport) listener).reader).ready = false;
							boolean primaryMode = info.primaryMode;
							byte currentStatus = transport.readerStatus;
							Handler transportHandler = transport.handler;
							// Status 49 for a reader that needs a delayed start, or that is in
							// primary or secondary mode, enables notifications 2000 ms later
							// through DelayedNotificationTask. Clearing the transport handler
							// first leaves only this task pending.
							if (currentStatus == 49 && (BtUtils.requiresDelayedStart(info.readerUuid) || info.primaryMode || info.secondaryMode)) {
								transportHandler.removeCallbacksAndMessages(null);
								transportHandler.postDelayed(new DelayedNotificationTask(transport), 2000L);
								break;
							}
							// The immediate path also cancels any delayed task still pending, so
							// notifications are not enabled twice.
							transportHandler.removeCallbacksAndMessages(null);
							transport.enableNotifications(transport.dataCharacteristic);
							break;
						}
						// Status 48 or 51 while notifications are neither enabled nor being
						// enabled is reported as the reader going idle.
						if (!transport.notificationsEnabled && !transport.enablingNotifications) {
							transport.onReaderIdle();
							break;
						}
						UUID readerUuid = info.readerUuid;
						// Only the FIRST and SECOND reader UUIDs are reported ready here; for
						// other readers, a 48 or 51 status with notifications on is ignored.
						if (!ReaderUuids.FIRST.equals(readerUuid) && !ReaderUuids.SECOND.equals(info.readerUuid)) {
							break;
						}
						ReaderTransport readerTransport = (ReaderTransport) listener;
						((GarneTecReader) readerTransport.reader).ready = true;
						readerTransport.onReaderReady(readerTransport.device.describe());
						// Both flags are reset after the ready report, so a later 49 or 52 status
						// starts notification setup again.
						transport.notificationsEnabled = false;
						transport.enablingNotifications = false;
						break;
					}
					if (characteristic.equals(transport.dataCharacteristic)) {
						// Notifications on the data characteristic are handed to the data listener
						// as raw bytes.
						transport.dataListener.onData(value);
					}
					break;
				}
				case MSG_ON_DESCRIPTOR_READ: {
					DescriptorMessage drMsg = (DescriptorMessage) msg.obj;
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					int status = drMsg.statusCode;
					GattManager.ActionQueue queue = manager.queue;
					queue.current = null;
					GattManager.ConnectionOwner owner = manager.owner;
					if (status == BluetoothGatt.GATT_SUCCESS) {
						ByteUtils.bytesToHex(drMsg.value);
						queue.processNext();
						break;
					}
					ByteUtils.logError("Error reading mDescriptor! Status code: " + BtUtils.gattStatusName(status));
					((SessionOwner) owner).disconnect();
					break;
				}
				case MSG_ON_DESCRIPTOR_WRITE: {
					DescriptorMessage dwMsg = (DescriptorMessage) msg.obj;
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					int status = dwMsg.statusCode;
					GattManager.ActionQueue queue = manager.queue;
					queue.current = null;
					GattManager.ConnectionOwner owner = manager.owner;
					if (status == BluetoothGatt.GATT_SUCCESS) {
						ByteUtils.bytesToHex(dwMsg.value);
						queue.processNext();
						GattTransport transport = ((SessionOwner) owner).reader;
						if (transport.isCleanedUp()) {
							break;
						}
						BluetoothGattDescriptor descriptor = dwMsg.descriptor;
						// client characteristic configuration descriptor of the data characteristic
						if (descriptor.getCharacteristic().equals(transport.dataCharacteristic)
								&& descriptor.getUuid().equals(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))) {
							// The flags move from enabling to enabled before
							// onNotificationsEnabled, so a 48 or 51 status arriving afterwards
							// takes the ready path instead of the idle path.
							transport.enablingNotifications = false;
							transport.notificationsEnabled = true;
							transport.onNotificationsEnabled();
						}
						break;
					}
					ByteUtils.logError("Error writing descriptor! Status code " + BtUtils.gattStatusName(status));
					((SessionOwner) owner).disconnect();
					break;
				}
				case MSG_ON_RELIABLE_WRITE_COMPLETED: {
					GattManager manager = (GattManager) GattEventReceiver.this.owner;
					GattManager.ActionQueue queue = manager.queue;
					// Completion of a reliable write advances the queue without checking the
					// status.
					queue.current = null;
					queue.processNext();
					break;
				}
				default:
					// Every code posted by the callbacks above has a case; any other what value
					// throws.
					throw new IllegalArgumentException("Unkown message type");
			}
			return true;
		}
	}

	/**
	 * The status is boxed so that it can be null for change notifications.
	 */
	public class GattMessage {

		public final BluetoothGatt gatt;
		public final Integer statusCode;

		public GattMessage(BluetoothGatt gatt, Integer statusCode) {
			this.gatt = gatt;
			this.statusCode = statusCode;
		}
	}

	public final class StatusMessage extends GattMessage {

		public final int status;

		public StatusMessage(BluetoothGatt gatt, Integer statusCode, int status) {
			super(gatt, statusCode);
			this.status = status;
		}
	}

	public final class CharacteristicMessage extends GattMessage {

		public final BluetoothGattCharacteristic characteristic;
		public final byte[] value;

		public CharacteristicMessage(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Integer statusCode, byte[] value) {
			super(gatt, statusCode);
			this.characteristic = characteristic;
			this.value = value;
		}
	}

	public final class DescriptorMessage extends GattMessage {

		public final BluetoothGattDescriptor descriptor;
		public final byte[] value;

		public DescriptorMessage(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, Integer statusCode, byte[] value) {
			super(gatt, statusCode);
			this.descriptor = descriptor;
			this.value = value;
		}
	}
}
