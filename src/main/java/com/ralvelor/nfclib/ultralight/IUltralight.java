/*
 * Adds an Ultralight type check to the shared Ultralight base operations.
 */
package com.ralvelor.nfclib.ultralight;

public interface IUltralight extends IUltralightBase {
	public boolean isTagUltralight();
}
