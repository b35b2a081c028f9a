/*
 * Package-private root of the SAM class hierarchy.
 */
package com.ralvelor.nfclib.keystore.hardware;

class SamBaseObject {
	public SamBaseObject() {
	}

}
