/*
 * Implements ICrypto with fixed results that ignore their arguments: each cipher getter and
 * generateRandom return null, both CRC calculators return 0, and every check returns false.
 */
package com.ralvelor.nfclib.utils;

import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;

/**
 * Crypto class is a place holder class 
 *
 */
public class Crypto implements ICrypto {

	public Crypto() {

	}

	@Override
	public ICryptoGram getAESCrypto(CryptAlgoMode algoMode) {
		// Callers get null for any mode, so they must test the result before using it.
		return null;
	}

	@Override
	public ICryptoGram getThreeKeyTrippleDESCrypto(CryptAlgoMode algoMode) {
		return null;
	}

	@Override
	public ICryptoGram getTrippleDESCrypto(CryptAlgoMode algoMode) {
		return null;
	}

	@Override
	public ICryptoGram getTwoKeyTrippleDESCrypto(CryptAlgoMode algoMode) {
		return null;
	}

	@Override
	public int crc16(byte[] data) {
		return 0;
	}

	@Override
	public int crc32(byte[] data) {
		return 0;
	}

	@Override
	public boolean checkCRC32(byte[] data) {
		// Any input, including a null array, is reported as failing the check.
		return false;
	}

	@Override
	public boolean checkCRC16(byte[] data) {
		return false;
	}

	@Override
	public boolean checkEcdaSignature(String algorithm, byte[] publicKey,
			byte[] data) {
		return false;
	}

	@Override
	public byte[] generateRandom(int size) {
		// Returns null whatever size is asked for, zero and negative included.
		return null;
	}

}
