package com.fenvevo.merchant.reader.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.tracking.ReaderMonitoringTracking;

import analytics.core.tracking.AnalyticsTracker;

import logging.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Scanner driven from the main thread: startScan and stopScan must be called there, while results,
 * start and stop messages run on a private "BT-Scanner" worker thread. Each startScan creates a
 * new worker and each stop message tears it down.
 */
public abstract class BaseBtSmartScanner implements BtSmartScanner, Handler.Callback, BtSmartScanner.ScanStopListener {

	/** Threshold for rssi values. Devices with rssi below this are ignored */
	private static final int RSSI_THRESHOLD = -85;
	/** Time for one scan period */
	private static final int SCAN_PERIOD = 3000;
	/** Max number of scan attempts before the results are returned */
	private static final int MAX_SCAN_ATTEMPTS = 5;

	/** Message: start scanning for bt device */
	private static final int MSG_START = 1;
	/** Message: new scan result found */
	private static final int MSG_NEW_RESULT = 2;
	/** Message: stop scanning */
	private static final int MSG_STOP = 3;

	public BluetoothAdapter mBluetoothAdapter;

	private final Set<ScannedCardReaderDevice> mDevices = new HashSet<>();

	public List<UUID> mServicesUuids;

	public String mPreviousAddress;

	public Callback mCallback;

	@Inject
	public CrashTracker mCrashTracker;

	@Inject
	public AnalyticsTracker mAnalyticsTracker;

	private Handler mHandler;

	private HandlerThread mHandlerThread;

	private Handler mTimeoutHandler;

	private boolean mIsScanning;

	private ScanStopListener mScanStopListener;

	private int mScanCount;

	private boolean mIsAborted;

	private BluetoothReceiver mBluetoothReceiver;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public BaseBtSmartScanner(final List<UUID> servicesUuid, final String previousAddress) {
		mServicesUuids = servicesUuid;
		mPreviousAddress = previousAddress;
		final BluetoothManager bluetoothManager =
				(BluetoothManager) ReaderModuleCoreState.Instance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		ReaderModuleCoreState.Instance().inject(this);
	}

	/**
	 * Ensures code is running on main thread
	 */
	private void ensureMainThread() {
		if(Looper.getMainLooper() != Looper.myLooper()) {
			throw new IllegalStateException("Must be called from main thread");
		}
	}

	/**
	 * Stores a newly scanned device if its information is complete and it is close enough.
	 *
	 * @param result the scanned device
	 */
	private void handleNewResult(final ScannedCardReaderDevice result) {

		// No idea how this could happen,... but...
		if (result.getName() == null || result.getAddress() == null) {
			Logger.error("Device information incomplete");
			return;
		}

		// Too far away
		if (result.getRssi() < RSSI_THRESHOLD) {
			return;
		}

		// Known readers are kept only once
		mDevices.add(result);
	}

	/**
	 * Stops scanning
	 */
	private synchronized void handleStop() {
		Logger.debug("handleStop()");

		// Pending timeouts and queued results are dropped first, so nothing posted to these
		// handlers runs after they are nulled.
		mTimeoutHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mTimeoutHandler = null;

		// Runs on the worker thread, the same thread as start(), so stop can never overtake start.
		stop();

		// Inform about stop on UI thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mScanStopListener.onScanStopped();
				mScanStopListener = null;
			}
		});

		// The thread quits last, after stop() and after the notification has been posted, so this
		// handler's own work finishes first.
		mHandlerThread.quit();
		mHandlerThread = null;
	}

	/**
	 * Installs a timeout to stop the scanning after a few seconds.
     * The timeout only stops the scanning if it is still in progress.
	 */
	private void installTimeout() {
		// The timeout handler is bound to the main looper (created in startScan), so this runnable
		// runs on the main thread, as stopScan requires.
		mTimeoutHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mIsScanning) {
					Logger.debug("Bluetooth scan timeout");
					stopScan(BaseBtSmartScanner.this);
				}
			}
		}, SCAN_PERIOD);
	}

	/**
	 * Helper method to get readable string for message
	 */
	private String translateMessage(final int message) {
		switch (message) {
			case MSG_START:
				return "MSG_START";
			case MSG_NEW_RESULT:
				return "MSG_NEW_RESULT";
			case MSG_STOP:
				return "MSG_STOP";
			default:
				throw new IllegalStateException("unknown message: " + message);
		}
	}

	/**
	 * Aborts the scanning and returns any result found so far
	 */
	public void abortScan() {
		Logger.debug("Aborting the scanning and returning any result found so far");
		// Setting this flag makes onScanStopped return the current results instead of scanning
		// again.
		mIsAborted = true;
		stopScan(this);
	}

	@Override
	public boolean handleMessage(final Message msg) {
		Logger.debug("handleMessage: " + translateMessage(msg.what));
		switch (msg.what) {
			case MSG_START:
				start();
				return true;
			case MSG_NEW_RESULT:
				handleNewResult((ScannedCardReaderDevice) msg.obj);
				return true;
			case MSG_STOP:
				handleStop();
				return true;
			default:
				return false;
		}
	}

	public void onNewResult(final BluetoothDevice device, final int rssi, final UUID serviceUuid) {
		// Results arriving after stopScan are ignored, and mHandler may already be null by then.
		if (mIsScanning) {
			final ScannedCardReaderDevice result =
					new ScannedCardReaderDevice(device.getName(), device.getAddress(), serviceUuid, rssi);
			mHandler.obtainMessage(MSG_NEW_RESULT, result).sendToTarget();
		}
	}

	@Override
	public void onScanStopped() {
		// Ignore when no scan callback is set
		if (mCallback != null) {
			Logger.debug("onScanStopped()");
			// An empty pass counts as one attempt. With MAX_SCAN_ATTEMPTS 5 and SCAN_PERIOD 3000
			// ms, a search that finds nothing gives up after about 15 seconds.
			mScanCount++;

			// Start a new scan if none found (Timeout or whatever)
			final boolean scanAgain = !mIsAborted && mDevices.isEmpty() && mScanCount != MAX_SCAN_ATTEMPTS;

			if (scanAgain) {
				startScan(mCallback);
			} else {
				if (mScanCount == MAX_SCAN_ATTEMPTS) {
					ReaderMonitoringTracking.trackMaxScanAttemptsReached(mAnalyticsTracker, mScanCount, mDevices.size(), mIsAborted);
				}

				// The set is copied and sorted before the callback runs, so clearing mDevices
				// below cannot change the list handed to the caller.
				final List<ScannedCardReaderDevice> devices = new ArrayList<>(mDevices);
				Collections.sort(devices);
				mCallback.onScanResult(devices);
				// The callback is cleared so that later stop notifications, such as a second
				// timeout or abort, fall through the null check above and do not report twice.
				mCallback = null;
				mScanCount = 0;
				mDevices.clear();
			}
		}
	}

	public abstract void start();

	public abstract void stop();

	/**
	 * This method registers the bluetooth broadcast receiver
     */
	public void registerBluetoothReceiver() {
		mBluetoothReceiver = new BluetoothReceiver();
		final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		ReaderModuleCoreState.Instance().getContext().registerReceiver(mBluetoothReceiver, filter);
	}

	/**
	 * This class receives Broadcast Intents with bluetooth state change events while scanning.
	 * It is used to receive when bluetooth is turned off while it is in scanning state in order to properly handle the operation.
	 */
	public class BluetoothReceiver extends BroadcastReceiver {

		private BluetoothReceiver() {
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			// The adapter reports the Bluetooth state in EXTRA_STATE. Both the off state and the
			// turning-off state end the scan, and what was found so far is returned.
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
					case BluetoothAdapter.STATE_TURNING_OFF:
						Logger.debug("Bluetooth was turned off while scanning");
						BaseBtSmartScanner.this.abortScan();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * This method unregisters the bluetooth broadcast receiver
	 */
	public void unregisterBluetoothReceiver() {
		ReaderModuleCoreState.Instance().getContext().unregisterReceiver(mBluetoothReceiver);
		mBluetoothReceiver = null;
	}

	@Override
	public synchronized void startScan(final Callback callback) {
		ensureMainThread();

		// A second start while scanning is ignored, and the new callback is not stored.
		if (mIsScanning) {
			Logger.warn("Scanning already in progress");
			return;
		}
		Logger.debug("Starting bluetooth scanning");
		mIsScanning = true;
		mCallback = callback;
		mHandlerThread = new HandlerThread("BT-Scanner");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper(), this);
		mTimeoutHandler = new Handler();
		// Cleared on every start, so an abort affects only the scan during which it happened.
		mIsAborted = false;

		installTimeout();
		registerBluetoothReceiver();

		// Scanning itself starts on the worker thread. The receiver and timeout are in place
		// before it, so Bluetooth turning off or the time running out stops it.
		mHandler.obtainMessage(MSG_START, callback).sendToTarget();
	}

	@Override
	public synchronized void stopScan(final ScanStopListener scanStopListener) {
		ensureMainThread();

		// The listener is still called when no scan is running, so the rescan and result logic in
		// onScanStopped always runs.
		if (!mIsScanning) {
			Logger.debug("Scanning already stopped");
			scanStopListener.onScanStopped();
			return;
		}
		Logger.debug("Stopping bluetooth scanning");
		mIsScanning = false;
		mScanStopListener = scanStopListener;

		// Unregistered before the stop goes to the worker, so that a Bluetooth state change
		// arriving now cannot call abortScan again.
		unregisterBluetoothReceiver();

		// check if our worker thread alive
		if (mHandlerThread != null && mHandlerThread.isAlive()) {
			mHandler.obtainMessage(MSG_STOP).sendToTarget();
		} else {
			// The worker thread is gone, so report the stop directly.
			Logger.debug("BT-Scanner randomly died");
			scanStopListener.onScanStopped();
		}
	}
}
