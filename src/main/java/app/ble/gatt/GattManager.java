/*
 * Serializes GATT operations for one connection. Callers add Action objects to ActionQueue, which
 * runs them one at a time; each Action posts a request to the worker handler that
 * GattEventReceiver creates on connect. The receiver's completion callbacks clear the current
 * action and call processNext, so the queue advances only when the matching callback arrives,
 * except for CharacteristicAction, which advances the queue itself. The constructor starts the
 * receiver thread and looks up the default adapter, while gatt, connectionState and handler are
 * filled in later by the receiver.
 */
package app.ble.gatt;

import app.printer.result.ByteUtils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvevo.analyticskit.RemoteConfig;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Manager of communication over BLE GATT.
 */
@SuppressLint("MissingPermission")
public final class GattManager implements GattEventReceiver.GattOwner {

	public final ActionQueue queue;
	public final GattEventReceiver receiver;
	public BluetoothAdapter adapter;
	public BluetoothGatt gatt;
	public final ConnectionOwner owner;
	public int connectionState;
	public Handler handler;

	public interface ConnectionOwner {}

	public GattManager(Context context, SessionOwner owner, RemoteConfig config) {
		this.owner = owner;
		this.queue = new ActionQueue();
		this.receiver = new GattEventReceiver(this, config);

		// getDefaultAdapter returns null on a device without Bluetooth; the owner is then told to
		// disconnect, which fails its transport.
		boolean initialized = true;
		if (this.adapter == null) {
			this.adapter = BluetoothAdapter.getDefaultAdapter();
			if (this.adapter == null) {
				initialized = false;
				ByteUtils.logError("Unable to initialize Bluetooth adapter");
			}
		}
		if (!initialized) {
			owner.disconnect();
		}
	}

	public abstract class Action {
		public abstract void execute();
	}

	public final class CharacteristicAction extends Action {

		public final BluetoothGattCharacteristic characteristic;

		public CharacteristicAction(BluetoothGattCharacteristic characteristic) {
			this.characteristic = characteristic;
		}

		@Override
		public final void execute() {
			// No callback is awaited: current is cleared, and the next action runs right after the
			// message is posted.
			queue.current = null;
			handler.obtainMessage(60, this.characteristic).sendToTarget();
			queue.processNext();
		}
	}

	public final class CharacteristicWriteAction extends Action {

		public final BluetoothGattCharacteristic characteristic;
		public final byte[] value;

		public CharacteristicWriteAction(BluetoothGattCharacteristic characteristic, byte[] value) {
			this.characteristic = characteristic;
			this.value = value;
		}

		@Override
		public final void execute() {
			Message msg = handler.obtainMessage(30, new GattMessageHandler.WriteRequest(this.characteristic, this.value));
			// Current stays set, so the queue waits for onCharacteristicWrite to clear it; the
			// request reaches the worker 5 ms after posting.
			handler.sendMessageDelayed(msg, 5L);
		}
	}

	public final class DescriptorAction extends Action {

		public final BluetoothGattDescriptor descriptor;

		public DescriptorAction(BluetoothGattDescriptor descriptor) {
			this.descriptor = descriptor;
		}

		@Override
		public final void execute() {
			// Current stays set until a descriptor callback clears it.
			handler.obtainMessage(50, this.descriptor).sendToTarget();
		}
	}

	public final class ActionQueue extends LinkedBlockingQueue<Action> {

		public Action current;

		@Override
		public final boolean add(Action action) {
			boolean result = super.add(action);
			// Processing starts only when the queue was idle and this is its only entry; otherwise
			// a pending callback drives it. For example, adding A to an empty idle queue runs A at
			// once, while adding B while A is current leaves B waiting.
			if (this.current == null && size() == 1) {
				processNext();
			}
			return result;
		}

		public final synchronized void processNext() {
			// While disconnected, nothing runs and the owner is told to disconnect; queued actions
			// stay in place.
			if (gatt == null || connectionState != BluetoothProfile.STATE_CONNECTED) {
				ByteUtils.logError("Device is disconnected, aborting");
				((SessionOwner) owner).disconnect();
			} else {
				if (this.current != null) {
					ByteUtils.logWarning("Already processing action, stack is busy");
					return;
				}
				if (isEmpty()) {
					return;
				}
				this.current = remove();
				this.current.execute();
			}
		}
	}

	public final void disconnect() {
		if (this.adapter == null || this.gatt == null) {
			ByteUtils.logWarning("BluetoothAdapter not initialized");
		} else if (this.connectionState != BluetoothProfile.STATE_DISCONNECTING
				&& this.connectionState != BluetoothProfile.STATE_DISCONNECTED) {
			// The state is set before gatt.disconnect, so repeated calls do nothing until the
			// receiver records a new state.
			this.connectionState = BluetoothProfile.STATE_DISCONNECTING;
			this.gatt.disconnect();
		}
	}
}
