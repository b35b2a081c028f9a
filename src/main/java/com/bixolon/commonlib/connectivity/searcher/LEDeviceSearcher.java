/*
 * Runs a Bluetooth LE scan for a set time and collects the devices it sees. search hands one
 * scanning task to a thread pool, waits up to the timeout, then passes the collected set to
 * BXLBluetoothLE.setSearchedDevices and returns a read-only view of it. The task keeps starting
 * the scan until its thread is interrupted and stops it on exit, while the callback adds matching
 * devices to addressSet.
 */
package com.bixolon.commonlib.connectivity.searcher;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.bixolon.commonlib.log.LogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public final class LEDeviceSearcher {
	private static String TAG = "LEDeviceSearcher";

	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

	/**
	 * Filled from the scan callback and shared by every search on this instance; the HashSet keeps
	 * a device seen in many results only once.
	 */
	Set<BluetoothDevice> addressSet = new HashSet<BluetoothDevice>();

	public Set<BluetoothDevice> search(final int timeout) throws InterruptedException {

		List<Callable<Void>> tasks = new LinkedList<Callable<Void>>();
		// create the task list
		tasks.add(new SenderCallable(bluetoothAdapter));

		// invokeAll blocks for completion of all tasks
		ExecutorService threadExecutor = Executors.newCachedThreadPool();
		try {
			// The task only ends when interrupted, so it normally runs the full timeout, after
			// which invokeAll cancels it and returns.
			List<Future<Void>> futures = threadExecutor.invokeAll(tasks, timeout, TimeUnit.MILLISECONDS);

			for (Future<Void> task : futures) {
				try {
					// For a task cancelled at the timeout this throws CancellationException, which
					// is only logged, so an ordinary timed-out scan still goes on to return its
					// results.
					task.get();
				} catch (CancellationException | ExecutionException e) {
					LogService.LogW(2, TAG, e.toString());
				}
			}

			BXLBluetoothLE.setSearchedDevices(addressSet);
			// The returned set is a view over addressSet, so callers cannot change it through this
			// reference.
			return Collections.unmodifiableSet((addressSet));

		} finally { // release the thread
			threadExecutor.shutdown();
			boolean releaseFlag = false;
			while (!releaseFlag)
				try {
					// Each wait lasts at most timeout milliseconds and the loop repeats until the
					// pool has ended; an interrupt stops the waiting instead.
					releaseFlag = threadExecutor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					LogService.LogE(2, TAG, e.getMessage());
					break;
				}
		}
	}

	/**
	 * Task that performs Bluetooth LE scanning.
	 *
	 */
	public class SenderCallable implements Callable<Void> {
		final BluetoothAdapter bluetoothAdapter;
		public List<ScanFilter> filters = new ArrayList<ScanFilter>();
		public ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();

		/**
		 * @param bt
		 *            The initialized adapter of Bluetooth to utilize.
		 */
		public SenderCallable(BluetoothAdapter bt) {
			bluetoothAdapter = bt;
		}

		/**
		 * Scans until interrupted, then stops the scan.
		 */
		@Override
		@SuppressLint("NewApi")
		public Void call() {
			try {

				// The cancellation at the timeout sets the interrupt flag, which ends this loop.
				while (!Thread.currentThread().isInterrupted()) {
					bluetoothLeScanner.startScan(filters, settings, mScanCallback);
				}
			} finally {
				// Runs even if startScan throws, so the callback is unregistered whenever the task
				// ends.
				bluetoothLeScanner.stopScan(mScanCallback);
			}
			return null;
		}
	}

	// Device scan callback.
	private ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			processResult(result);
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			for (ScanResult result : results) {
				processResult(result);
			}
		}

		@Override
		public void onScanFailed(int errorCode) {

		}

		// Keeps only devices with manufacturer data whose address has one of the known prefixes
		private void processResult(ScanResult result) {
			// Results without a scan record or without manufacturer-specific data are dropped
			// before the address check.
			if (result != null && result.getScanRecord() != null && result.getScanRecord().getManufacturerSpecificData() != null) {
				BluetoothDevice device = result.getDevice();
				// Only devices whose address begins with one of these two prefixes are kept.
				if (device.getAddress().startsWith("74:F0:7D") || device.getAddress().startsWith("40:19:20"))
					addressSet.add(device);
			}
		}
	};
}
