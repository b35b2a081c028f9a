/*
 * Reacts to bond-state broadcasts for the transport's own device and ignores other actions and
 * other addresses. Entering bonding cancels the reader timeout, so the time spent pairing does not
 * count against it. Reaching bonded reschedules that timeout and continues as BondCheckRunnable
 * does. Falling to none from bonding ends the session through handleCommunicationFailure.
 */
package app.ble.gatt;

import util.BtUtils;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.printer.result.ByteUtils;
import reader.transport.ReaderTransport;

import java.util.Objects;

public final class BondStateReceiver extends BroadcastReceiver {
	public final GattTransport transport;

	public BondStateReceiver(GattTransport transportLayer) {
		this.transport = transportLayer;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		final Bundle extras = intent.getExtras();
		if (!action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			ByteUtils.warn("Unhandled action " + action);
			return;
		}
		final BluetoothDevice device = extras.getParcelable(BluetoothDevice.EXTRA_DEVICE);
		final GattTransport t = this.transport;
		// The broadcast's device address is compared as a string with the configured reader's
		// address, and any other device returns early.
		if (!t.deviceInfo.address.equals(device.getAddress())) {
			device.getName();
			return;
		}
		final int previousState = extras.getInt(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE);
		final int currentState = extras.getInt(BluetoothDevice.EXTRA_BOND_STATE);
		device.getName();
		BtUtils.describeBondState(previousState);
		BtUtils.describeBondState(currentState);
		final ReaderTransportListener cb = t.callback;
		switch (currentState) {
			case BluetoothDevice.BOND_BONDING: {
				device.getName();
				ReaderTransport readerTransport = (ReaderTransport) cb;
				readerTransport.handler.removeCallbacks(readerTransport.timeoutRunnable);
				break;
			}
			case BluetoothDevice.BOND_BONDED:
				((ReaderTransport) cb).scheduleTimeout();

				if (t.notifyCharacteristic != null)
					t.enableNotifications(t.notifyCharacteristic);
				else {
					ByteUtils.warn("Bonding triggered before service discovery, triggering services discovery again");
					t.prioritizeConnection();
				}
				break;
			// Only the previous state separates a failed bonding from a lost existing bond; a
			// change from none to none does nothing.
			case BluetoothDevice.BOND_NONE:
				if (previousState == BluetoothDevice.BOND_BONDING) {
					ByteUtils.warn("Bonding failed with " + device.getName());
					ByteUtils.warn("onBondingFailed()");
					t.handleCommunicationFailure();
				} else if (previousState == BluetoothDevice.BOND_BONDED) {
					// a bond that was dropped is requested again
					Objects.toString(device);
					device.createBond();
				}
				break;
			default:
				break;
		}
	}
}
