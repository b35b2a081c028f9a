/*
 * Wraps a native UDP socket addressed by a slot index taken from a static table of 32 flags shared
 * by all instances. The constructor claims the lowest free slot. Create claims one again if it had
 * been released, and Close closes the native socket and frees the slot.
 */
package com.bixolon.commonlib.network;

public class XUdpSocket {
	private final String TAG = "XUdpSocket";
	private static final boolean[] isUdpSocket = new boolean[32];

	private int idx = -1;

	private void getIndex() {
		if (idx == -1) {
			for (int i = 0 ; i<isUdpSocket.length  ; i++) {
				if (!isUdpSocket[i]) {
					idx = i;
					isUdpSocket[i] = true;
					break;
				}
			}
		}
	}

	public void remoIndex() {
		if (idx != -1) {
			isUdpSocket[idx] = false;
			idx = -1;
		}
	}
	public XUdpSocket() {
		this.getIndex();
	}

	// UDP
	private native boolean Create(final int idx, final String sdrIp, final int sdrPort, final String rcvIp, final int rcvPort);
	private native byte[] Receive(final int idx);
	private native int Send(final int idx, final byte[] buffer, final int size);
	private native void Close(final int idx);

	public boolean Create(final String sdrIp, final int sdrPort, final String rcvIp, final int rcvPort) {
		// Reclaims a slot after Close, so one object can be created again.
		getIndex();

		return Create(idx, sdrIp, sdrPort, rcvIp, rcvPort);
	}

	public byte[] Receive() {
		return Receive(idx);
	}

	public int Send(final byte[] buffer, final int size) {
		return Send(idx, buffer, size);
	}

	public void Close() {
		Close(idx);
		remoIndex();
	}
}
