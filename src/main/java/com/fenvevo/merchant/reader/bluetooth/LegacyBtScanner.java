package com.fenvevo.merchant.reader.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.fenvevo.merchant.reader.util.BluetoothUtils;

import logging.core.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * This is the legacy scanner for Bluetooth LE devices based on BluetoothAdapter.LeScanCallback.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LegacyBtScanner extends BaseBtSmartScanner implements BluetoothAdapter.LeScanCallback {

	public LegacyBtScanner(final List<UUID> serviceUuids, final String previousAddress) {
		super(serviceUuids, previousAddress);
	}

	@Override
	public void onLeScan(final BluetoothDevice bluetoothDevice,
	                     final int rssi,
	                     final byte[] bytes) {
		// Convert to list to guarantee the order of the UUIDs
		final List<UUID> uuidList = BluetoothUtils.parseUUIDs(bytes);
		final Set<UUID> uuids = new HashSet<>(uuidList);
		final ArrayList<UUID> serviceUuids = new ArrayList<>(uuids);

		// Advertisements without a parseable service UUID are ignored. Otherwise get(0) below
		// would fail.
		if (serviceUuids.size() > 0) {

			// the mPreviousAddress is set from the past, so we try
			// to identify the device
			if ((mPreviousAddress != null)) {
				if (mPreviousAddress.equals(bluetoothDevice.getAddress())) {
					// we've got it. One device only.
					onNewResult(bluetoothDevice, rssi, serviceUuids.get(0));
				}
			} else {
				// check if serviceUuids are supported here
				if (mServicesUuids.containsAll(serviceUuids)) {
					onNewResult(bluetoothDevice, rssi, serviceUuids.get(0));
				}
			}
		}
	}

	@Override
	public void start() {
		// deal with weird situations when adapter is gone.
		if (mBluetoothAdapter == null) {
			Logger.warn("Device supports Bluetooth, but no adapter is available. Handling like scan is started.");
			return;
		}
		mBluetoothAdapter.startLeScan(this);
	}

	@Override
	public void stop() {
		// deal with weird situations when adapter is gone.
		if (mBluetoothAdapter == null) {
			Logger.warn("Device supports Bluetooth, but no adapter is available. Handling like scan is stopped.");
			return;
		}

		mBluetoothAdapter.stopLeScan(this);
	}
}
