/*
 * Final, package-private SAM object used as SamAV1's session handle.
 */
package com.ralvelor.nfclib.keystore.hardware;

final class SamSessionHandle extends SamHardwareBase {

	public SamSessionHandle() {
	}
}
