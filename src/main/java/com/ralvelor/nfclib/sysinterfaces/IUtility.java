/*
 * Declares byte helpers for building frames and for crypto and logging. They cover appending and
 * concatenating bytes and arrays, XOR, bit and byte shifts, rotations and reversals, even and odd
 * byte selection, int and hex-string conversion, CRC16 and CRC32 calculation and checks, padding
 * to a block size, and hex or ASCII dumps.
 */
package com.ralvelor.nfclib.sysinterfaces;

public interface IUtility {
	/**
	 * These repeat the CRC byte lengths that ICrypto also declares.
	 */
	int CRC16BYTECOUNT = 2;
	int CRC32BYTECOUNT = 4;
	byte[] append(byte byte1, byte byte2);
	byte[] append(byte byte1, byte byte2, byte[]... buffers);
	byte[] append(byte byte1, byte[]... buffers);
	byte[] append(byte byte1, byte[] byte2);
	byte[] append(byte [] byte1, byte byte2);
	byte[] append(byte[]...a);
	byte[] hexStringToByte(String input);
	int crc16(byte[] buffer);
	byte[] xor(byte[] a, byte[] b);
	byte[] reverseBytes(byte[] x);
	byte[] rotateOneByteLeft(byte[] input);
	byte[] concat(byte[] a, byte[] b);
	byte[] shiftBitLeft(byte[] bytes);
	byte[] shiftOneBitLeft(byte[] input);
	byte[] stringToBytes(String tmp);
	byte[] getEvenByte(byte[] input);
	byte[] getOddByte(byte[] input);
	byte[] rotateOneByteRight(byte[] input);
	boolean checkRange(int value, int iMin, int iMax);
	byte[] reverseBits(byte[] input);
	int bytesToInt(byte[] rbuf);
	int crc32(byte[] buffer);
	byte[] intToBytes(int value, int iMax);
	boolean checkCRC16(byte[] data);
	boolean checkCRC32(byte[] data);
	byte[] addPadding(byte[] data, int blockSize);
	byte[] addZeroPadding(byte[] data, int blockSize);
	String dumpBytes(byte[] src);
	String dumpHex(byte[] src, String sDelim, String sNull);
	public String dumpBytesAscii(byte[] src);
	public String dumpBytesAscii(byte[] src, int start, int len);
	public String dumpHexAscii (byte[] src);
	public String dumpHexAscii (byte[] src, int len);
	String dumpHex(byte data, String sDelim);
	String byteToHexString(byte[] buffer);
}
