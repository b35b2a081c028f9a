/*
 * AV1 SAM object holding a session handle, initially null.
 */
package com.ralvelor.nfclib.keystore.hardware;

public class SamAV1 {
	private SamSessionHandle samHandle = null;
}
