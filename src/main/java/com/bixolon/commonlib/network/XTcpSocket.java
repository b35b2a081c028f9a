/*
 * Wraps a native TCP socket addressed by a slot index taken from a static table of 64 flags shared
 * by every instance in the process. The constructor claims the first free slot and creates the
 * native socket there. connect or init then fill the cached descriptor and the local and remote
 * addresses. disconnect resets that cache, while deleteTcpSocket frees the native socket and the
 * slot. Calls are forwarded to the native side with the slot index; several first check
 * isSocketValid, which needs both a slot and a descriptor other than -1.
 */
package com.bixolon.commonlib.network;

import com.bixolon.commonlib.log.LogService;

/**
 * TCP socket control backed by native slots.
 */
public class XTcpSocket {
	private final String TAG = "XTcpSocket";
	/**
	 * One flag per native slot, true while an instance holds it; being static, the slots are
	 * shared across all instances.
	 */
	private static final boolean[] isTcpSocket = new boolean[64];

	/**
	 * -1 means no slot, and it stays -1 if all 64 slots were taken at construction.
	 */
	private int idx = -1;
	private int socket;
	private String localIp;
	private int localPort;
	private String remoteIp;
	private int remotePort;

	/**
	 * Claims the lowest free slot and creates its native socket. It does nothing when a slot is
	 * already held, and leaves idx at -1 when every slot is in use.
	 */
	private void getIndex() {
		if (idx == -1) {
			for (int i = 0 ; i<64 ; i++) {
				if (!isTcpSocket[i]) {
					idx = i;
					isTcpSocket[i] = true;
					CreateTcpSocket(idx);
					break;
				}
			}
		}
	}

	/**
	 * Refreshes the cached fields from the native socket; remoteIp comes from GetRemoteAddress
	 * rather than GetRemoteIp.
	 */
	private void getSocketInfo() {
		socket = GetSocketFd(idx);
		localIp = GetLocalIp(idx);
		localPort = GetLocalPort(idx);

		remoteIp = GetRemoteAddress(idx);
		remotePort = GetRemotePort(idx);
	}

	/**
	 * Resets the cache to the not-connected values, so isSocketValid returns false until connect
	 * or init succeeds again.
	 */
	private void initializeResource() {
		socket = -1;

		localIp = "";
		localPort = -1;

		remoteIp = "";
		remotePort = -1;
	}

	private void removeIndex() {
		if (idx != -1) {
			isTcpSocket[idx] = false;
			idx = -1;
		}
	}

	public boolean isSocketValid() {
		return (idx != -1) && (socket != -1);
	}

	public XTcpSocket() {
		this.getIndex();
		// Runs after getIndex so a fresh socket reports invalid until it is connected.
		initializeResource();
	}

	private native boolean CreateTcpSocket(final int idx);
	private native void DeleteTcpSocket(final int idx);
	private native boolean Connect(final int idx, final String szHost, final int port, final boolean usessl, final int t_sec);
	private native void SetUseSSL(final int idx, final int ssl_with_port);
	private native boolean SetSOLinger(final int idx, final int l_onoff, final int l_linger);
	private native byte[] Receive(final int idx, final int offset, final int length);
	private native byte[] Receive(final int idx);
	private native int Send(final int idx, final byte[] buff, final int len);
	private native void Disconnect(final int idx, final boolean shutdown);
	private native boolean IsSocketBroken(final int idx);
	private native boolean Init(final int idx, final int op, final boolean reuse);
	private native String GetLocalIp(final int idx);
	private native int GetLocalPort(final int idx);
	private native String GetRemoteIp(final int idx);
	private native int GetRemotePort(final int idx);
	private native String GetRemoteAddress(final int idx);
	private native int GetSocketFd(final int idx);
	private native int GetAvailable(final int idx);
	private native boolean SetRecvTimeout(final int idx, final int t_sec);
	private native boolean SetSendTimeout(final int idx, final int t_sec);
	private native boolean SetKeepAlive(final int idx, final int keepalive, final int keepidle, final int keepintvl, final int keepcnt);
	public native static void FDSanitizerDisable();

	public int getSocket() { return socket; }
	public String getLocalIp() { return localIp; }
	public int getLocalPort() { return localPort; }
	public String getRemoteIp() { return remoteIp; }
	public int getRemotePort() { return remotePort; }

	// open
	public boolean connect(String addr, int port, boolean useSSL, int timeout) {
		// Only a successful native connect refreshes the cache; the result is then judged by
		// isSocketValid, so a descriptor of -1 also counts as failure.
		if(Connect(idx, addr, port, useSSL, timeout)) {
			getSocketInfo();
			LogService.LogD(2, TAG, "Socket FileDescriptor : "+socket);
		}

		return isSocketValid();
	}

	// close
	public void disconnect(boolean all) {
		if(isSocketValid()) {
			// all is passed as the native shutdown flag; nothing happens when the socket is not
			// valid.
			Disconnect(idx, all);
			initializeResource();
		}
	}

	public void deleteTcpSocket() {
		if(idx!=-1) {
			// Deletes the native socket, then frees the slot for later instances; a second call
			// does nothing because idx is then -1.
			DeleteTcpSocket(idx);
			removeIndex();
		}
	}

	public int getAvailable() {
		if(isSocketValid())
			return GetAvailable(idx);

		return 0;
	}

	public boolean init(final int operation, final boolean keepaddress) {
		try {
			// keepaddress becomes the native reuse flag. On success the cache is refreshed, and
			// any exception is logged and reported as false.
			if(Init(idx, operation, keepaddress)) {
				getSocketInfo();
				return true;
			}
		} catch (Exception e) {
			LogService.LogE(3, TAG, "init : " + e.getMessage());
		}

		return false;
	}

	public boolean isBroken() {
		// A socket without a slot or a descriptor counts as broken.
		if(isSocketValid())
			return IsSocketBroken(idx);
		else
			return true;
	}

	public byte[] recv(int time_sec) {
		try {
			// Polls Receive every 100 ms until it returns bytes. The limit is compared with
			// elapsed milliseconds from currentTimeMillis, so time_sec 500 allows about five polls
			// before returning null. At least one poll happens even for 0, and an interrupt during
			// sleep is logged and yields null.
			long recv_start = System.currentTimeMillis();
			do {
				byte[] ret = Receive(idx);
				if (ret != null && ret.length > 0) {
					return ret;
				}
				Thread.sleep(100);
			} while ((System.currentTimeMillis() - recv_start) < time_sec);
		} catch (Exception e) {
			LogService.LogE(3, TAG, "recv : " + e.getMessage());
		}

		return null;
	}

	public int send(byte[] data) {
		// Returns 0 without sending when the socket is not valid.
		if (isSocketValid())
			return Send(idx, data, data.length);

		return 0;
	}

	public byte[] recv(int offset, int length) {
		// Unlike recv(int), this forwards directly without a validity check or polling.
		return Receive(idx, offset, length);
	}

	// set socket options
	public boolean setKeepAlive(int keepalive, int keepidle_sec, int keepintvl_sec, int keepcnt) {
		return SetKeepAlive(idx, keepalive, keepidle_sec, keepintvl_sec, keepcnt);
	}

	public boolean setSOLinger(int l_onoff, int l_linger) {
		return SetSOLinger(idx, l_onoff, l_linger);
	}

	public boolean setRecvTimeout(int timeout_sec) {
		return SetRecvTimeout(idx, timeout_sec);
	}

	public boolean setSendTimeout(int timeout_sec) {
		return SetSendTimeout(idx, timeout_sec);
	}

	// accepted SSL modes range from 0 to 6
	public void setUseSSL(int ssl_with_port) {
		// Out-of-range values are dropped without any error or log.
		if( (ssl_with_port >= 0) && (ssl_with_port <= 6) )
			SetUseSSL(idx, ssl_with_port);
	}
}
