/*
 * Decides what follows a GATT connection from the device's bond state. An unbonded device gets a
 * BondStateReceiver registered and a bond request, and that receiver takes the next step. A bonded
 * one restarts the reader timeout, then enables notifications, or requests service discovery again
 * through prioritizeConnection when the notify characteristic is not yet known.
 */
package app.ble.gatt;

import util.BtUtils;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import analytics.Analytics2;
import app.printer.result.ByteUtils;
import reader.transport.ReaderTransport;

import java.util.Objects;

public final class BondCheckRunnable implements Runnable {
	public final GattTransport transport;

	public BondCheckRunnable(GattTransport transport) {
		this.transport = transport;
	}

	@Override
	public final void run() {
		final GattTransport t = this.transport;
		// Drops every pending callback on the transport handler, including a wakeup timeout,
		// before a path is chosen.
		t.handler.removeCallbacksAndMessages(null);

		if (!Analytics2.getInstance().debug && !t.isConnected()) {
			ByteUtils.warn("Transport no longer connected");
			t.handleCommunicationFailure();
			return;
		}

		BluetoothDevice device = t.gattManager.gatt.getDevice();
		final int bondState = device.getBondState();
		BtUtils.describeBondState(bondState);

		if (bondState != BluetoothDevice.BOND_BONDED) {
			// The receiver is stored on the transport so that cleanup can unregister it.
			t.bondReceiver = new BondStateReceiver(t);
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			t.context.registerReceiver(t.bondReceiver, filter);
			Objects.toString(device);
			device.createBond();
		} else {
			((ReaderTransport) t.callback).scheduleTimeout();
			if (t.notifyCharacteristic != null)
				t.enableNotifications(t.notifyCharacteristic);
			else {
				ByteUtils.warn("Bonding triggered before service discovery, triggering services discovery again");
				t.prioritizeConnection();
			}
		}
	}
}
