package com.bixolon.commonlib.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bixolon.commonlib.common.BXLHelper;
import com.bixolon.commonlib.log.LogService;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BluetoothService extends ConnectivityManager {

	/******************************************************************************************************************
	 * Private Members
	 *****************************************************************************************************************/
	private static final String TAG = "BluetoothService";

	// SPP
	private static final UUID SERIAL_PORT_PROFILE_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket bluetoothSocket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private ConnectionCallable connectionCallable = null;
	private ConnectedThread connectedThread = null;


	/******************************************************************************************************************
	 * Constructor
	 *****************************************************************************************************************/

	/**
	 * @param context
	 */
	public BluetoothService(Context context) {
		super(context);

		initializeResource();
	}

	/******************************************************************************************************************
	 * Private-Public Methods of ConnectivityManager
	 *****************************************************************************************************************/
	/**
	 * 
	 * <p>
	 * Attempt to connect to a Device over Bluetooth
	 * </p>
	 * 
	 * @param address
	 *            The MAC address
	 * @param waitTime
	 *            Waiting time (miliseconds)
	 * @param enableSecurity
	 *            Security pairing support
	 * @return result
	 */
	@Override
	public int connect(String address, int port, int waitTime, boolean enableSecurity) {
		int errorCode = 0;
		boolean isResult = true;

		synchronized (this) {
			// Bluetooth Adapter available ?
			if (bluetoothAdapter == null) {
				LogService.LogE(2, TAG, "Bluetooth is not available");
				return 1021;
			}

			// Bluetooth Adapter enabled ?
			if (!bluetoothAdapter.isEnabled()) {
				LogService.LogE(2, TAG, "Bluetooth is not enabled");
				return 1022;
			}

			if (getConnectionState() == 2) {
				LogService.LogE(2, TAG, "Device already opened");
				return 1;
			} else {
				if (address == null || address.isEmpty()) {
					LogService.LogE(2, TAG, "Invalid parameter");
					return 1004;
				}
			}

			LogService.LogD(2, TAG, "Bluetooth Connect to : " + address + ", " + waitTime + ", "
					+ enableSecurity);

			// Clears any socket, streams or reader thread left from an earlier attempt before a
			// new device is looked up. The bluetoothDevice it nulls is set again on the next line.
			initializeResource();

			try {
				bluetoothDevice = bluetoothAdapter.getRemoteDevice(address.toUpperCase(Locale
						.getDefault()));
				// The constructor creates bluetoothSocket straight away on the caller's thread.
				// Only the blocking connect() in call() runs on the executor, so the wait time
				// bounds that step alone.
				connectionCallable = new ConnectionCallable(enableSecurity);

				// Connect to device
				try {
					setConnectionState(1);

					// A waitTime of zero or less waits with no limit. A timeout surfaces as an
					// exception from get(), and is treated the same as a failed connect.
					if (waitTime > 0) {
						isResult = executorService.submit(connectionCallable).get(waitTime,
								TimeUnit.MILLISECONDS);
					} else {
						isResult = executorService.submit(connectionCallable).get();
					}
				} catch (Exception e) {
					isResult = false;
					LogService.LogE(2, TAG, "Connection fail : " + e);
				}

				// The executor is shut down after every attempt, whether it succeeded or failed.
				// This assumes the base class supplies a fresh one when initializeResource() runs.
				shutdownExecutor();

				// Connect to device fail
				if (!isResult) {
					// Closes the half-opened socket and streams so the next connect() starts from
					// state 0 with no leftovers.
					initializeResource();
					return 1000;
				}

				// register Intent receiver
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
				intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				// The receiver is registered only after a successful connect. disconnect()
				// unregisters it and ignores the error if it was never registered.
				mContext.registerReceiver(mReceiver, intentFilter);

				// State 2 must be set before the reader thread starts, because run() stops at once
				// while the state is anything else.
				setConnectionState(2);

				// set Target Device Address
				mAddress = bluetoothDevice.getAddress();

				// Start the thread to manage the connection and perform transmissions
				connectedThread = new ConnectedThread();
				connectedThread.start();

				// Reset Status
				threadException = false;
				// threadException is cleared here, so a later disconnect() reports the 1001 power
				// event with false unless a read, write or ACL-loss path sets it again.
				firePowerStateEvent(1000, false);
			} catch (Exception e) {
				LogService.LogE(2, TAG, "Connection fail : " + e);
				return 1000;
			}
		}

		return errorCode;
	}

	/**
	 * 
	 * <p>
	 * Disconnect from the current Device over Bluetooth
	 * </p>
	 * 
	 * @return result
	 */
	@Override
	public int disconnect() {
		// This check sits outside the lock, so two callers racing here can both pass it. Each
		// would then fire the event and clean up.
		if (getConnectionState() != 2) {
			LogService.LogE(1, TAG, "Device not connected");
			return 1006;
		}

		synchronized (this) {
			LogService.LogD(2, TAG, "Disconnect to " + mAddress);

			// The state drops to 0 before cleanup, so the reader loop and any write in progress
			// stop looping on their own while shutdownThread waits up to 5000 ms.
			setConnectionState(0);

			firePowerStateEvent(1001, threadException);

			initializeResource();

			try {
				mContext.unregisterReceiver(mReceiver);
			} catch (Exception e) {
				LogService.LogE(1, TAG, "unregisterReceiver : " + e);
			}
		}

		return 0;
	}

	/**
	 * <p>
	 * Returns the Bluetooth device name
	 * </p>
	 * 
	 * @return Bluetooth device name the connected device or null will be returned.
	 * */
	@Override
	public String getBluetoothDeviceName() {
		if (getConnectionState() == 2 && bluetoothDevice != null) {
			return bluetoothDevice.getName();
		}

		return null;
	}

	/**
	 * <p>
	 * Connection cleanup for Disconnect or Reconnect
	 * </p>
	 */
	@Override
	public void initializeResource() {
		try {
			if (bluetoothAdapter == null) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}

			// Stops the reader before its streams are closed. Nulling the fields in finally makes
			// repeated calls harmless.
			shutdownThread(connectedThread, 5000);

			if (inputStream != null) {
				inputStream.close();
			}

			if (outputStream != null) {
				outputStream.close();
			}

			if (bluetoothSocket != null) {
				bluetoothSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bluetoothDevice = null;
			bluetoothSocket = null;
			inputStream = null;
			outputStream = null;
			connectionCallable = null;
			connectedThread = null;

			// The base-class reset runs last, after the streams are closed, even if closing one of
			// them threw.
			super.initializeResource();
		}
	}

	/**
	 * 
	 * <p>
	 * Write data to Bluetooth Device
	 * </p>
	 * 
	 * @param data
	 *            Data to write
	 * @return result
	 */
	@Override
	public int write(byte[] data) {

		synchronized (this) {
			if (getConnectionState() != 2) {
				return 1006;
			}

			if (connectedThread == null) {
				return 1006;
			}

			if (data == null || data.length == 0) {
				return 1004;
			} else if (maxPacketPerLine > 0 && data.length < maxPacketSize) {
				byte[] lineData = null;
				int lineSize = 0;
				int result = 0;
				int offset = 0;

				do {
					if (data.length - offset > maxPacketPerLine) {
						lineSize = maxPacketPerLine;
					} else {
						lineSize = data.length - offset;
					}

					lineData = BXLHelper.Copy(data, data.length, offset, lineSize);

					if (lineData == null || lineData.length != lineSize) {
						// Return code 50 is the same one ConnectedThread.write() gives for a
						// failed send.
						return 50;
					}

					result = connectedThread.write(lineData);

					offset += lineSize;
				} while (offset < data.length && result == 0);

				return result;
			} else {
				return connectedThread.write(data);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * Write message to Bluetooth Device
	 * </p>
	 * 
	 * @param message
	 *            Message to write
	 * @return result
	 */
	@Override
	public int write(String message) {
		synchronized (this) {
			if (message == null || message.length() == 0) {
				return 1004;
			} else {
				// Uses the platform default charset.
				return write(message.getBytes());
			}
		}
	}

	@Override
	public int getConnectionType() {
		// Connection type : Bluetooth
		return 0;
	}

	/**
	 * 
	 * <p>
	 * Callable Thread used to create a Bluetooth Connection
	 * </p>
	 * 
	 *
	 */
	public class ConnectionCallable implements java.util.concurrent.Callable<Boolean> {

		public ConnectionCallable(boolean isClientMode) {
			try {
				// The enableSecurity flag arrives here as isClientMode. True selects the secure,
				// paired socket.
				if (isClientMode)
					// create a secure RFCOMM socket
					bluetoothSocket = bluetoothDevice
							.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE_UUID);
				else
					// create an insecure RFCOMM socket
					bluetoothSocket = bluetoothDevice
							.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE_UUID);
			} catch (Exception e) {
				LogService.LogE(3, TAG, "Connection Socket : " + e);
			}
		}

		@Override
		public Boolean call() {
			try {
				if (bluetoothSocket == null)
					return false;

				// Discovery is cancelled first because an active inquiry slows down or disturbs
				// RFCOMM connection setup.
				if (bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.cancelDiscovery();
				}

				/**
				 * connect() will only return after Bluetooth Device successfully accepts the connection OR an exception ((time
				 * out or otherwise) is thrown
				 */
				bluetoothSocket.connect();
				inputStream = bluetoothSocket.getInputStream();
				outputStream = bluetoothSocket.getOutputStream();
			} catch (Exception e) {
				LogService.LogE(3, TAG, "Connection Call : " + e);
				return false;
			}

			return true;
		}

	}

	/**
	 * 
	 * <p>
	 * This thread runs during a Bluetooth connection with a remote device. It handles all incoming and outgoing transmissions using
	 * InputStream and OutputStream.
	 * </p>
	 * 
	 *
	 */
	public class ConnectedThread extends Thread {

		private ConnectedThread() {

		}

		public void run() {
			int readBytes = 0;
			byte[] readBuffer = null;

			// Set Thread priority to background
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// Loop while receiving Data
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// If there is no Input Stream, the while is stopped
					if (inputStream == null || getConnectionState() != 2)
						break;

					// Read buffer exist stream size
					if ((readBytes = inputStream.available()) > 0) {
						// Only read existing stream size to avoid blocking

						if (inputStream != null) {
							readBuffer = new byte[readBytes];
							int readBytesReceived = 0;
							// available() only reports bytes that can be read without blocking, so
							// the loop keeps reading until exactly that many have arrived. A read
							// that returns -1 would subtract from the running total, so the count
							// is not guarded against end of stream.
							do {
								readBytesReceived += inputStream.read(readBuffer, readBytesReceived, readBuffer.length
																																									- readBytesReceived);
							} while (readBytesReceived < readBytes);

							// Add readBuffer to the receive buffer
							addBuffer(readBuffer);

							// Dump RX Data
							LogService.DumpRx("[" + mAddress + "->HOST]", readBuffer, readBytes);
							bufferClear(readBuffer);
						}
					} else {
						Thread.sleep(50);
					}
				} catch (Exception e) {
					LogService.LogE(2, TAG, "ReadThread Exception : " + e);
					// A read error is turned into a disconnect only while the state is still 2.
					// An interrupt from shutdownThread always just ends the loop, so cleanup does
					// not call disconnect() again.
					if (!(e instanceof InterruptedException) && getConnectionState() == 2) {
							threadException = true;
							disconnect();
						}
					break;
				}
			}
		}

		/**
		 * 
		 * <p>
		 * Write data to the connected socket
		 * </p>
		 * 
		 * @param data
		 *            Data to write
		 * @return result
		 */
		public int write(final byte[] data) {
			try {
				int packetSize = 0;
				int offset = 0;
				do {
					// Sending packet size
					if (data.length - offset > maxPacketSize)
						packetSize = maxPacketSize;
					else
						packetSize = data.length - offset;

					// Send data
					outputStream.write(data, offset, packetSize);
					outputStream.flush();

					offset += packetSize;

					// delayLine is slept only after the last chunk, and delayTime only between
					// chunks.
					if (offset >= data.length) {
						// Wait for a line processing
						Thread.sleep(delayLine);

						// Dump TX Data
						LogService.DumpTx("[HOST->" + mAddress + "]", data, data.length);

						return 0;
					}

					Thread.sleep(delayTime);
				} while (getConnectionState() == 2);

				LogService.LogE(2, TAG, "Device connection loss");
				return 4;
			} catch (Exception e) {
				LogService.LogE(2, TAG, "Write fail : " + e);
				threadException = true;
				// disconnect() takes the service lock. When this is reached through
				// BluetoothService.write(), that lock is already held by the same thread, and Java
				// monitors are reentrant.
				disconnect();
			}

			return 50;
		}

	}

	/**
	 * <p>
	 * Receiver used to handle Bluetooth ACL disconnection of the connected device
	 * </p>
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// Broadcasts for other devices are ignored. mAddress must be non-null here. The
			// receiver is only registered after mAddress is set, so this holds while it is
			// registered.
			if (!mAddress.equals(device.getAddress())) {
				return;
			}

				if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
					LogService.LogV(1, TAG,
													"mReceiver action : " + BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
					// Device connection lost
					LogService.LogE(1, TAG, "mReceiver action : " + BluetoothDevice.ACTION_ACL_DISCONNECTED);
					LogService.LogE(1, TAG, "Device Address : " + device.getAddress());
					LogService.LogE(1, TAG, "Device connection was lost");
					threadException = true;
					disconnect();
				}
		}
	};
}
