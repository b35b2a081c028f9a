package com.fenvevo.merchant.reader.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.fenvevo.merchant.reader.util.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Variant of the legacy scanner that also accepts devices with no parseable UUID.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LenovoA3500BtScanner extends LegacyBtScanner {

	public LenovoA3500BtScanner(final List<UUID> uuid, final String address) {
		super(uuid, address);
	}

	/**
	 * Unlike the legacy scanner, devices are also reported when no service UUID could be parsed.
	 */
	@Override
	public void onLeScan(final BluetoothDevice bluetoothDevice,
	                     final int rssi,
	                     final byte[] bytes) {
		// Convert to list to guarantee the order of the UUIDs
		final List<UUID> uuidList = BluetoothUtils.parseUUIDs(bytes);
		final Set<UUID> uuids = new HashSet<>(uuidList);
		final ArrayList<UUID> serviceUuids = new ArrayList<>(uuids);

		// the mPreviousAddress is set from the past, so we try
		// to identify the device
		if ((mPreviousAddress != null)) {
			if (mPreviousAddress.equals(bluetoothDevice.getAddress())) {
				// we've got it. One device only.
				onNewResult(bluetoothDevice, rssi, serviceUuids.isEmpty() ? null : serviceUuids.get(0));
			}
		} else {
			// check if serviceUuids are supported here
			if (mServicesUuids.containsAll(serviceUuids)) {
				onNewResult(bluetoothDevice, rssi, serviceUuids.isEmpty() ? null : serviceUuids.get(0));
			}
		}
	}
}
