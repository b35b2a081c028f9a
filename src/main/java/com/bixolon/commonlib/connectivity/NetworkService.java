/*
 * TCP implementation of ConnectivityManager built on XTcpSocket. connect opens the socket, sets
 * state 2, fires power event 1000 and starts ConnectedThread. That thread polls the socket and
 * pushes received bytes into the base queue. Writes go through the same thread object, and a
 * broken or short send sets threadException and calls disconnect. disconnect fires power event
 * 1001 carrying that flag and then resets all resources. connect, write and the locked part of
 * disconnect synchronize on this instance.
 */
package com.bixolon.commonlib.connectivity;

import android.content.Context;
import android.os.Process;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.network.XTcpSocket;

public class NetworkService extends ConnectivityManager {
    private static final String TAG = "NetworkService";
	private XTcpSocket xTcpSocket;
    private ConnectedThread connectedThread = null;

	/**
	 * Reads in the background and also carries the write path, so both use the same socket checks.
	 */
	public class ConnectedThread extends Thread {
        private boolean isRun = false;

		private ConnectedThread() {
        }
        
		public void run() {
			int size;
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            isRun = true;

			while (!Thread.currentThread().isInterrupted()) {
				try {
					// The loop ends without disconnecting once the socket is gone or the state
					// leaves 2, for example after disconnect from another thread.
					if (xTcpSocket != null && getConnectionState() == 2) {
                        if(xTcpSocket.isBroken()) {
                            LogService.LogE(2, TAG, "SessionTerminated : BrokenPipe");
                            threadException = true;
                            // disconnect does not wait on this thread, which ends right after it.
                            disconnect();
                            return;
                        }

						size = xTcpSocket.getAvailable();
						if (size > 0) {
							byte[] readBuffer = xTcpSocket.recv(size, 3 * 1000);
							if (readBuffer != null && readBuffer.length > 0) {
								addBuffer(readBuffer);
								LogService.DumpRx("[" + mAddress + "->" + "HOST]", readBuffer, readBuffer.length);
								bufferClear(readBuffer);
								// After data arrives, the socket is checked again at once instead
								// of sleeping, so back-to-back data is drained quickly.
								continue;
							}
						}
						Thread.sleep(100);
					} else {
						return;
					}
				} catch (Exception e) {
					LogService.LogE(2, TAG, "ReadThread Exception : " + e.toString());
					break;
				}
			}
            isRun = false;
		}

		/**
		 * Returns 0 on a full send, 4 when the socket is broken, 50 when fewer bytes were sent
		 * than given, and 1006 when not connected.
		 */
		public int write(final byte[] data) {
			int ret = 0;
			if (xTcpSocket != null && getConnectionState() == 2) {
                if(xTcpSocket.isBroken()) {
                    LogService.LogE(2, TAG, "Device connection loss");
                    threadException = true;
                    // Called from NetworkService.write while its monitor is held; disconnect takes
                    // the same monitor again, which Java allows because the lock is reentrant.
                    disconnect();
                    ret = 4;
                } else {
                    int sent = xTcpSocket.send(data);
                    if (sent >= data.length) {
                        LogService.DumpTx("[HOST->" + mAddress + "]", data, data.length);
                    } else {
                        LogService.LogE(2, TAG, "Write fail!!!!!!");
                        threadException = true;
                        disconnect();
                        ret = 50;
                    }
                }
			} else {
				ret = 1006;
			}
			return ret;
		}

        public boolean isThreadRun() {
            return isRun;
        }
	}

	public NetworkService(Context context) {
		super(context);
        initializeResource();
    }

	/**
	 * The option argument is used as the TCP port. It returns 1 if already connected, 1004 for an
	 * empty address, 1000 if the socket fails to connect, and 0 on success.
	 */
	public int connect(String address, int port, int timeout, boolean safe) {
		synchronized (this) {
			if (getConnectionState() == 2) {
				LogService.LogE(2, TAG, "Device already opened");
				return 1;
			}

			if ((address == null) || address.isEmpty()) {
				LogService.LogE(2, TAG, "Invalid parameter");
				return 1004;
			}

			LogService.LogD(2, TAG, "Network Connect to : " + address + ", " + port + ", " + timeout);
			// Clears any leftover thread, socket, listeners and queue before opening, and again on
			// failure, so a failed attempt leaves state 0.
			initializeResource();
			xTcpSocket = new XTcpSocket();
			boolean isConnected = xTcpSocket.connect(address, port, true, timeout);

			if (!isConnected) {
				initializeResource();
				return 1000;
			}

			mAddress = address;
			mPort = port;
            // Reset before the connect event, so event 1000 reports false.
            threadException = false;

			setConnectionState(2);
			firePowerStateEvent(1000, threadException);

			connectedThread = new ConnectedThread();
			connectedThread.start();

			return 0;
		}
	}

	/**
	 * The state check is made before taking the lock. The power event fires before the reset, so
	 * listeners can still see the address.
	 */
	public int disconnect() {
		if (getConnectionState() != 2) {
			LogService.LogE(1, TAG, "Device not connected");
			return 1006;
		}

		synchronized (this) {
			LogService.LogD(2, TAG, "Disconnect to " + mAddress);
			setConnectionState(0);
			firePowerStateEvent(1001, threadException);
			initializeResource();
		}
		return 0;
	}

    /**
     * Runs the socket cleanup before the base reset. The finally block makes sure the base reset
     * and clearing the thread reference happen even if closing the socket throws.
     */
    public void initializeResource() {
        try {
            shutdownThread(connectedThread, 5000);
            if (xTcpSocket != null) {
                xTcpSocket.disconnect(false);
                xTcpSocket.deleteTcpSocket();
                xTcpSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connectedThread = null;
            super.initializeResource();
        }
    }

	public int getConnectionType() {
		return 1;
	}	

	public int write(byte[] data) {
		synchronized (this) {
            if (getConnectionState() != 2 || connectedThread == null) {
                return 1006;
            } else if (data == null || data.length == 0) {
				return 1004;
			}
			return connectedThread.write(data);
		}
	}

	public int write(String data) {
		synchronized (this) {
			if (data == null || data.length() == 0) {
				return 1004;
			}
			// Converts the string with the platform's default charset before sending.
			return write(data.getBytes());
		}
	}

	public String getBluetoothDeviceName() { return null; }
}
