package com.fenvevo.merchant.reader.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;

import logging.core.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * This is the modern Bluetooth LE Scanner introduced in API 21.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ModernBtSmartScanner extends BaseBtSmartScanner {

	private BluetoothLeScanner mLeScanner;

	private ScanCallback mScanCallback;

	/**
	 * Limits recovery by toggling Bluetooth to once per scanner instance, because the flag is
	 * never reset.
	 */
	private boolean mIsBluetoothToggled;

	@Inject
	public BluetoothStateChangeHelper mBluetoothStateChangeHelper;

	private BluetoothHelper mBluetoothHelper;

	@Inject
	public ModernBtSmartScanner(final BluetoothHelper bluetoothHelper, final List<UUID> uuid, final String address) {
		super(uuid, address);
		ReaderModuleCoreState.Instance().inject(this);
		mBluetoothHelper = bluetoothHelper;
	}

	/**
	 * Checks if bluetooth adapter is on
	 */
	private boolean isAdapterOn() {
		return mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
	}


	@Override
	public void start() {
		Logger.debug("start()");

		// Sanity check for the Bluetooth state. It should be already ON when requesting a scan.
		if (isAdapterOn()) {
			mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

			// Set the flag to scan with LOW_LATENCY
			final ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

			// prepare a scan filter
			final List<ScanFilter> filters = new ArrayList<>();

			// the mPreviousAddress is set from the past, so we try
			// to identify the device
			if ((mPreviousAddress != null)) {
				// With a known address the filter ignores the service UUIDs. Otherwise one filter
				// per UUID matches a device that advertises any of them.
				final ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(mPreviousAddress).build();
				filters.add(filter);
			} else {
				for (final UUID uuid : mServicesUuids) {
					final ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build();
					filters.add(filter);
				}
			}

			mScanCallback = new ScanCallback() {

				@Override
				public void onBatchScanResults(List<ScanResult> scanResults) {
					for (final ScanResult result : scanResults) {
						if (result.getScanRecord().getServiceUuids() == null) {
							continue;
						}
						// Only the first advertised UUID is kept for each result.
						onNewResult(result.getDevice(), result.getRssi(), result.getScanRecord().getServiceUuids().get(0).getUuid());
					}
				}

				@Override
				public void onScanFailed(int errorCode) {
					super.onScanFailed(errorCode);
					Logger.debug("onScanFailed() " + errorCode);

					// Check for a fatal situation (getting errors of type SCAN_FAILED_APPLICATION_REGISTRATION_FAILED)
					if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED && !mIsBluetoothToggled) {
						Logger.debug("SCAN_FAILED_APPLICATION_REGISTRATION_FAILED - BT stack is broken");

						// Stop the scan, toggle the Bluetooth and finally start the scan once again
						stopScan(new ScanStopListener() {
							@Override
							public void onScanStopped() {
								Logger.debug("Toggling the bluetooth and trying to recover");
								mIsBluetoothToggled = true;
								mBluetoothStateChangeHelper.toggleBluetooth(mBluetoothHelper, new BluetoothStateChangeHelper.Callback() {
									@Override
									public void onComplete() {
										// Start the scan again.
										startScan(mCallback);
									}
								});
							}
						});
					} else {
						Logger.debug("Scan failed for unknown reason");
						abortScan();
					}
				}

				@Override
				public void onScanResult(final int callbackType, final ScanResult result) {
					// Ignore devices that advertise no service UUIDs
					if (result.getScanRecord().getServiceUuids() == null) {
						return;
					}

					// gather all UUID information
					onNewResult(result.getDevice(), result.getRssi(), result.getScanRecord().getServiceUuids().get(0).getUuid());
				}
			};

			mLeScanner.startScan(filters, settings, mScanCallback);
		} else {
			Logger.debug("Adapter is off when trying to start scanning. Skipping. Adapter is null=" + (mBluetoothAdapter == null));
			if (mBluetoothAdapter != null) {
				Logger.debug("Adapter state=" + mBluetoothAdapter.getState());
			}
		}
	}

	@Override
	public void stop() {
		Logger.debug("stop()");

		// stopScan is only called while the adapter is on. If it is off, the platform scanner and
		// callback are already gone.
		if (isAdapterOn()) {
			if (mLeScanner != null) {
				mLeScanner.stopScan(mScanCallback);
				mScanCallback = null;
			} else {
				Logger.debug("Trying to stop scan but adapter was turned off when trying to start scanning. Nothing to stop. Returning.");
				// Adapter on but no scanner means start() ran while the adapter was off. This is
				// logged as an exception for tracking, not thrown.
				mCrashTracker.logException(new NullPointerException("BtAdapterOnAndScannerNullStopScan"));
			}
		} else {
			Logger.warn("Adapter was turned off while scanning. Skipping.");
		}
	}
}
