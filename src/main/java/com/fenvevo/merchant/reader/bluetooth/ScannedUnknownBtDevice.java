/*
 * Holds a scanned device's address and signal strength. Equality and hashing use only the address,
 * so a set keeps one entry per address, while ordering puts the strongest signal first.
 */
package com.fenvevo.merchant.reader.bluetooth;

import java.io.Serializable;

public class ScannedUnknownBtDevice implements Comparable<ScannedUnknownBtDevice>, Serializable {

	private final String mAddress;

	private final int mRssi;

	public ScannedUnknownBtDevice(final String address, final int rssi) {
		mAddress = address;
		mRssi = rssi;
	}

	@Override
	public boolean equals(final Object o) {
		final ScannedUnknownBtDevice casted = (ScannedUnknownBtDevice) o;
		return mAddress.equals(casted.getAddress());
	}

	public String getAddress() {
		return mAddress;
	}

	public int getRssi() {
		return mRssi;
	}

	@Override
	public int hashCode() {
		// Hashes only the address to stay consistent with equals.
		return mAddress.hashCode();
	}

	@Override
	public String toString() {
		return "ScannedUnknownBtDevice{" +
				"mAddress='" + mAddress + '\'' +
				", mRssi=" + mRssi +
				'}';
	}

	/**
	 * Arguments are swapped, so rssi -60 sorts before -80.
	 */
	@Override
	public int compareTo(final ScannedUnknownBtDevice another) {
		// higher rssi first
		return Integer.compare(another.mRssi, mRssi);
	}
}
