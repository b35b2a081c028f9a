/*
 * Adds Ultralight C operations: 3DES authentication and key programming, memory access
 * configuration, and counter read and increment. TAG holds the name used as a label.
 */
package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.exceptions.UltralightException;

public interface IUltralightC extends IUltralightBase {
	public static final String TAG = "Ultralight C";
	public boolean isTagUltralightC();
	public void authenticate(int keyNum, byte keySettings) throws UltralightException;
	public void config3desMemaccess(int blockNumber, byte parameter);
	public void program3DESkey(byte[] key);
	public int counterRead();
	public void counterIncrement(int counterValue);
}
