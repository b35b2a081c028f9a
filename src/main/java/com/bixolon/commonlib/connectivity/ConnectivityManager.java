/*
 * Base class for a printer link that buffers incoming bytes and hands them to reader threads,
 * listeners and callers of read. A subclass's receive path pushes chunks into the shared bxlQueue
 * with addBuffer. They are then consumed either by PortReadThread, which feeds a BXLParser and
 * turns its callbacks into listener events, or by read, which is only allowed while no
 * PortReadListener is set. The state field is set to 2 on connect and back to 0 on reset, and the
 * helper threads check it; initializeResource stops all threads and clears listeners, the queue
 * and the address.
 */
package com.bixolon.commonlib.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Process;

import com.bixolon.commonlib.connectivity.searcher.BXLNetwork;
import com.bixolon.commonlib.listener.BgateAlarmEvent;
import com.bixolon.commonlib.listener.BgateAlarmListener;
import com.bixolon.commonlib.listener.BgatePnPEvent;
import com.bixolon.commonlib.listener.BgatePnPListener;
import com.bixolon.commonlib.listener.PortReadEvent;
import com.bixolon.commonlib.listener.PortReadListener;
import com.bixolon.commonlib.listener.PowerStateEvent;
import com.bixolon.commonlib.listener.PowerStateListener;
import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.parser.BXLParser;
import com.bixolon.commonlib.queue.BXLQueue;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ConnectivityManager {
	private static final String TAG = "ConnectivityManager";
	protected Context mContext = null;
	protected BluetoothAdapter bluetoothAdapter = null;
	protected BXLQueue bxlQueue;
	protected ExecutorService executorService;
	protected BluetoothDevice bluetoothDevice = null;
	protected String mAddress = "";
	protected int mPort;
	/**
	 * Defaults to 2048 bytes; only stored and returned here, and setMaxPacketSize overrides it.
	 */
	protected int maxPacketSize = 2 * 1024;
	protected int delayTime = 0;
	protected int maxPacketPerLine = 0;
	protected int delayLine = 0;
	/**
	 * Holds 0 after initializeResource and 2 while connected; InactivityTimeThread,
	 * disableInactivityTime and the subclass's read and write paths all test for 2.
	 */
	protected int state = 0;
	/**
	 * Set by a subclass when it drops the link after an I/O failure, and passed as the autoRemain
	 * flag of the power-state event fired on disconnect.
	 */
	protected boolean threadException = false;

	private PowerStateListener powerStateListener = null;
	private PortReadListener portReadListener = null;
	private BgateAlarmListener bgateAlarmListener = null;
	private BgatePnPListener bgatePnPListener = null;
	private PortReadThread portReadThread = null;
	private InactivityTimeThread inactivityTimeThread = null;

	/**
	 * Drains the queue in the background and parses it, so while it runs, incoming data reaches
	 * listeners instead of read.
	 */
	public class PortReadThread extends Thread {
		private BXLParser bxlParser;

		public PortReadThread(BXLParser parser) {
			bxlParser = parser;
			// Each parser callback maps to a PortReadEvent result code: 0 for ASB status, 1 for
			// printer data and power status, 2 for smart card data; the length argument is dropped
			// and the whole array is passed on.
			bxlParser.RegisterCallback(new BXLParser.CallBackFunc() {
				@Override
				public void onSmartCardDataCB(int devId, byte[] data, int length) {
					firePortReadEvent(devId, 2, data);
				}

				@Override
				public void onReceiveBgatePnPCB(int devId, int code, byte[] data) {
					fireBgatePnpEvent(devId, code, data);
				}

				@Override
				public void onReceiveBgateAlarmCB(int devId, int alarm, int code, int size) {
					fireBgateAlarmEvent(devId, alarm, code, size);
				}

				@Override
				public void onPrinterPowerStatusCB(int devId, byte[] data, int length) {
					firePortReadEvent(devId, 1, data);
				}

				@Override
				public void onPrinterDataCB(int devId, byte[] data, int length) {
					firePortReadEvent(devId, 1, data);
				}

				@Override
				public void onPrinterAsbCB(int devId, byte[] data, int length) {
					firePortReadEvent(devId, 0,  data);
				}
			});
		}

		private void fireBgateAlarmEvent(int deviceId, int alarm, int code, int size) {
			if (bgateAlarmListener != null) {
				BgateAlarmEvent bgateAlarmEvent = new BgateAlarmEvent(this, deviceId, alarm, code, size);
				bgateAlarmListener.bgateAlarmOccurred(bgateAlarmEvent);
			}
		}

		private void fireBgatePnpEvent(int deviceId, int code, byte[] data) {
			if (bgatePnPListener != null) {
				BgatePnPEvent bgatePnpEvent = new BgatePnPEvent(this, deviceId, code, data);
				bgatePnPListener.bgatePnPOccurred(bgatePnpEvent);
			}
		}

		private void firePortReadEvent(int deviceId, int result, byte[] data) {
			if (portReadListener != null) {
				PortReadEvent portReadEvent = new PortReadEvent(this, deviceId, result, data);
				portReadListener.portReadOccurred(portReadEvent);
			}
		}

		/**
		 * Polls every 100 ms. Whatever popBuffer returns is parsed as one block with the parser's
		 * own deviceId. An interrupt, either during sleep or raised by the parser, ends the loop
		 * through the catch.
		 */
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			while (!Thread.currentThread().isInterrupted()) {
				try {
					if (getBufferSize() > 0) {
						byte[] readData = popBuffer();
						if (readData != null && readData.length > 0) {
							int readSize = readData.length;
							bxlParser.DataParser(readData, readSize, bxlParser.deviceId);
							// Overwrites the parsed bytes so the received data does not stay in
							// memory after parsing.
							bufferClear(readData);
						}
					} else {
						sleep(100);
					}
				} catch (Exception e) {
					LogService.LogE(2, TAG, "Stop PortReadThread : " + e.toString());
					break;
				}
			}
		}
	}

	// Periodically sends a zero byte so the connection does not time out
	public class InactivityTimeThread extends Thread {

		private final int inactivityTime;

		/**
		 * The interval is one second shorter than the printer's inactivity time, so a zero byte
		 * arrives before it expires; for example, 3 gives a send every 2 seconds.
		 */
		public InactivityTimeThread(int inactivityTime) {
			this.inactivityTime = inactivityTime - 1;
		}

		public void run() {
			try {
				// Stops as soon as the state leaves 2 or the thread is interrupted; a failing
				// write or interrupted sleep ends it through the catch.
				while (!Thread.currentThread().isInterrupted() && (getConnectionState() == 2)) {
					byte[] data = new byte[] { (byte) 0x00 };
					write(data);
					Thread.sleep(inactivityTime * 1000);
				}
			} catch (Exception e) {
				LogService.LogE(2, TAG, "Stop InactivityTimeThread : " + e.toString());
			}
		}
	}

	/**
	 * Does not call initializeResource, so executorService stays null until a subclass or caller
	 * resets the resources.
	 */
	public ConnectivityManager(Context context) {
		mContext = context;
		bxlQueue = new BXLQueue();
	}

	public void firePowerStateEvent(int code, boolean autoRemain) {
		if (powerStateListener != null) {
			PowerStateEvent powerStateEvent = new PowerStateEvent(this, code, autoRemain);
			powerStateListener.powerStateOccurred(powerStateEvent);
		}
	}

	public void bufferClear() {
		synchronized (bxlQueue) {
			bxlQueue.clearQueue();
		}
	}

	public void addBuffer(byte[] data) {
		synchronized (bxlQueue) {
			bxlQueue.pushBack(data);
		}
	}

	public byte[] getBuffer() {
		synchronized (bxlQueue) {
			byte[] data = null;
			if (bxlQueue.size() > 0) {
				data = bxlQueue.getBuffer();
			}
			return data;
		}
	}

	public byte[] popBuffer() {
		synchronized (bxlQueue) {
			byte[] data = null;
			if (bxlQueue.size() > 0) {
				// Takes everything popAll returns in one array, so several received chunks can
				// come back as a single block.
				data = bxlQueue.popAll();
			}
			return data;
		}
	}

	/**
	 * Wipes the array in place by filling it with 0xFF and then 0x00; the array keeps its length.
	 */
	public void bufferClear(byte[] data) {
		if (data != null) {
			Arrays.fill(data, (byte) 0xFF);
			Arrays.fill(data, (byte) 0x00);
		}
	}

	public int getBufferSize() {
		synchronized (bxlQueue) {
			return bxlQueue.size();
		}
	}

	/**
	 * Passing true starts the keep-alive thread, which stops the printer's inactivity timeout;
	 * passing false stops it, waiting up to 3 seconds. Only a NetworkService in state 2 is
	 * handled, and other cases are just logged.
	 */
	public void disableInactivityTime(boolean isDisable) {
		if (this instanceof NetworkService) {
			if (getConnectionState() == 2) {
				if (isDisable) {
					if ((inactivityTimeThread == null) || !inactivityTimeThread.isAlive()) {
						// The lookup runs on its own short-lived thread, so the caller does not
						// wait on the network search that getInactivityTime may start.
						Thread disableInactivityTimeThread = new Thread(new Runnable() {
							@Override
							public void run() {
								int inactivityTime = getInactivityTime();
								// A value of 0 starts no keep-alive. A negative value (−1 when the
								// address was not found) falls back to 3, which gives a 2-second
								// send interval.
								if (inactivityTime == 0) {
									return;
								}
								if (inactivityTime < 0) {
									inactivityTime = 3;
								}
								inactivityTimeThread = new InactivityTimeThread(inactivityTime);
								inactivityTimeThread.start();
							}
						});

						disableInactivityTimeThread.start();
					}
				} else {
					shutdownThread(inactivityTimeThread, 3000);
					inactivityTimeThread = null;
				}
			} else {
				LogService.LogE(2, TAG, "Not connected device.");
			}
		} else {
			LogService.LogE(2, TAG, "Not supported inactivity time.");
		}
	}

	/**
	 * Looks up this connection's address among the last network search results and returns the
	 * inactivity time found there, or −1 if it is not found or this is not a NetworkService.
	 */
	public int getInactivityTime() {
		if (this instanceof NetworkService) {
			Set<CharSequence> printerSets = BXLNetwork.getSearchedAddress();
			int[] inactivitySets = BXLNetwork.getSearchedInactivityTime();

			// With no cached results, a search is run first with fixed options and the results are
			// read again.
			if ((printerSets == null) || (printerSets.size() == 0)) {
				BXLNetwork.setWifiSearchOption(3, 1.0f, (byte) 3);
				BXLNetwork.getNetworkPrinters(2);

				printerSets = BXLNetwork.getSearchedAddress();
				inactivitySets = BXLNetwork.getSearchedInactivityTime();
			}

			if ((printerSets != null) && (printerSets.size() > 0)) {
				int i = 0;
				// The address set and the int array are walked in parallel, so the value taken is
				// the one at the same iteration position as the matching address.
				for (CharSequence printerSet : printerSets) {
					String printer = (String) printerSet;
					if (mAddress.equals(printer)) {
						LogService.LogD(2, TAG, "Inactivity time is " + inactivitySets[i]);
						return inactivitySets[i];
					}
					i++;
				}
			}
		} else {
			LogService.LogE(2, TAG, "Not supported inactivity time.");
		}
		return -1;
	}

	/**
	 * A non-null parser replaces any running reader with a new one. Null tears down both helper
	 * threads and all three event listeners.
	 */
	public void setBxlParserEnable(BXLParser bxlParser) {
		if (bxlParser != null) {
			if (portReadThread != null){
				// The old reader is only interrupted, not waited on, so for a short time it may
				// run alongside the new one.
				portReadThread.interrupt();
				portReadThread = null;
			}
			portReadThread = new PortReadThread(bxlParser);
			portReadThread.start();
		} else {
			initializePortReadListener();
		}
	}

	/**
	 * Waits up to 5 seconds for each thread before dropping the references. The power-state
	 * listener is left in place.
	 */
	public void initializePortReadListener() {
		shutdownThread(portReadThread, 5000);
		shutdownThread(inactivityTimeThread, 5000);
		portReadListener = null;
		bgateAlarmListener = null;
		bgatePnPListener = null;
		portReadThread = null;
		inactivityTimeThread = null;
	}

	/**
	 * The executor is created only when absent, so repeated resets reuse it; shutdownExecutor sets
	 * it to null, and the next reset creates a new one.
	 */
	public void initializeResource() {
		initializePortReadListener();

		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}

		bufferClear();
		powerStateListener = null;
		state = 0;
		mAddress = "";
		mPort = 0;
	}

	/**
	 * Waits in 100 ms steps and gives up after the given time, so the thread may still be alive on
	 * return. A thread that shuts itself down (a reader that disconnects after a failed read) is
	 * not waited on.
	 */
	public void shutdownThread(final Thread thread, final int millisecond) {
		if ((thread != null) && thread.isAlive() && thread != Thread.currentThread()) {
			thread.interrupt();
			long sTime = System.currentTimeMillis();

			while (thread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (System.currentTimeMillis() - sTime > millisecond) {
					LogService.LogE(2, TAG, "Fail to ShutdownThread(timeout)");
					break;
				}
			}
		}
	}

	/**
	 * Expects executorService to be set. It allows 1 second for an orderly shutdown, then forces
	 * it and polls for up to 5 more seconds. The field is nulled even if termination timed out.
	 */
	public void shutdownExecutor() {
		try {
			executorService.shutdown();
			executorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			LogService.LogE(1, TAG, "shutdownExecutor : " + e.toString());
		} finally {
			if (!executorService.isTerminated()) {
				executorService.shutdownNow();
				long sTime = System.currentTimeMillis();

				while (!executorService.isTerminated()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (System.currentTimeMillis() - sTime > 5000) {
						LogService.LogE(3, TAG, "Failed to terminate thread pool");
						break;
					}
				}
			}
			// Clearing the field lets the next initializeResource create a fresh executor.
			executorService = null;
		}
	}

	public byte[] read() {
		return read(100000);
	}

	/**
	 * Polls the queue every 50 ms and returns all data queued at the first non-empty check. It
	 * returns null on timeout, for example after 100000 ms with the no-argument overload, or on
	 * interruption.
	 */
	public byte[] read(int timeout) {
		// With a listener set, PortReadThread owns the queue, so reading here would compete with
		// it.
		if (portReadListener != null) {
			LogService.LogE(1, TAG, "Not support read mode");
			return null;
		}

		if (bxlQueue == null) {
			LogService.LogE(1, TAG, "Invalid read queue object");
			return null;
		}

		byte[] data = null;
		long sTime = System.currentTimeMillis();

		while (true) {
			try {
				if (getBufferSize() > 0) {
					data = popBuffer();
					break;
				}
				Thread.sleep(50);
			} catch (Exception e) {
				LogService.LogE(1, TAG, "No response data");
				break;
			}

			// The check runs after the sleep, so the real wait can exceed the timeout by up to one
			// 50 ms step.
			if (System.currentTimeMillis() - sTime >= timeout) {
				break;
			}
		}
		return data;
	}

	public void addBgateAlarmListener(BgateAlarmListener listener) {
		bgateAlarmListener = listener;
	}

	public void addBgatePnpListener(BgatePnPListener listener) {
		bgatePnPListener = listener;
	}

	public void addPortReadListener(PortReadListener listener) {
		portReadListener = listener;
	}

	public void addPowerStateListener(PowerStateListener listener) {
		powerStateListener = listener;
	}

	/**
	 * Logs the old and new values before storing the new one.
	 */
	public void setConnectionState(int connectionState) {
		LogService.LogD(1, TAG, "ConnectionState : " + state + " -> " + connectionState);
		state = connectionState;
	}

	public void setDelayLine(int delayLineParam) {
		LogService.LogD(1, TAG, "++ setDelayLine : " + delayLineParam);
		delayLine = delayLineParam;
	}

	public void setDelayTime(int delayTimeParam) {
		LogService.LogD(1, TAG, "++ setDelayTime : " + delayTimeParam);
		delayTime = delayTimeParam;
	}

	public void setMaxPacketPerLine(int maxPacketPerLineParam) {
		LogService.LogD(1, TAG, "++ setMaxPacketPerLine : " + maxPacketPerLineParam);
		maxPacketPerLine = maxPacketPerLineParam;
	}

	public void setMaxPacketSize(int maxPacketSizeParam) {
		LogService.LogD(1, TAG, "++ setMaxPacketSize : " + maxPacketSizeParam);
		maxPacketSize = maxPacketSizeParam;
	}

	public int getConnectionState() {
		return state;
	}

	public int getMaxPacketSize() {
		return maxPacketSize;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public abstract int connect(String mAddress, int option, int timeout, boolean state);

	public abstract int disconnect();

	public abstract int getConnectionType();

	public abstract String getBluetoothDeviceName();

	public abstract int write(String data);

	public abstract int write(byte[] data);
}
