/*
 * Declares one block cipher: encrypt and decrypt with a key and IV supplied on each call, pad
 * input to a block size by one of two methods, and compute CMACs with or without an IV.
 */
package com.ralvelor.nfclib.sysinterfaces;

public interface ICryptoGram {
	byte[] encrypt(byte[] input, byte[] key, byte[] iv);

	byte[] decrypt(byte[] input, byte[] key, byte[] iv);

	public enum PaddingMethod {
		METHOD1, METHOD2
	}

	byte[] addPadding(final byte[] inBytes, PaddingMethod method, int blockSize);

	byte[] getCMAC(byte[] data, byte[] sessionKey, byte[] iv);

	byte[] getCMAC(byte[] data, byte[] sessionKey);

	byte[] getNISTCMAC(byte[] data, byte[] sessionKey);
	byte[] getNISTCMAC(byte[] data, byte[] sessionKey, byte[] iv);
	int getBlockSize();

}
