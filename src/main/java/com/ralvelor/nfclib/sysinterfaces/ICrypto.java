/*
 * Declares the crypto services the library relies on: CRC16 and CRC32 calculation and checking,
 * random byte generation, a curve-based signature check, and factories that return an ICryptoGram
 * for AES or triple DES in ECB or CBC mode.
 */
package com.ralvelor.nfclib.sysinterfaces;

public interface ICrypto {
	public enum CryptAlgoMode {
		ECB, CBC
	}

	public enum CryptPaddingPreference {
		NO_PADDING, ZERO_PADDING
	}

	/**
	 * Byte lengths of the CRC16 and CRC32 values that the check methods work with.
	 */
	int CRC16BYTECOUNT = 2;
	int CRC32BYTECOUNT = 4;

	int crc16(byte[] buffer);

	int crc32(byte[] buffer);

	ICryptoGram getAESCrypto(CryptAlgoMode algoMode);

	ICryptoGram getTrippleDESCrypto(CryptAlgoMode algoMode);
	ICryptoGram getTwoKeyTrippleDESCrypto(CryptAlgoMode algoMode);
	ICryptoGram getThreeKeyTrippleDESCrypto(CryptAlgoMode algoMode);

	boolean checkCRC16(byte[] data);

	boolean checkCRC32(byte[] data);

	byte[] generateRandom(int arraySize);

	boolean checkEcdaSignature(String curveName, byte[] xy, byte[] signature);
}
