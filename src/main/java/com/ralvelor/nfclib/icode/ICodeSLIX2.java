/*
 * Family 1 tag whose UID has bit 0x08 set and bit 0x10 clear, adding signature reading, signature
 * checking and password setting. doOriginalityCheck reads the signature and the UID, hands both
 * with a key name to the crypto module's checkEcdaSignature, and logs before and after. The log
 * text and key name come from decodeString over encodedTable.
 */
package com.ralvelor.nfclib.icode;


import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.security.NoSuchAlgorithmException;

public class ICodeSLIX2 extends ICodeWithPassword implements
		IICodeSLIX2 {
	public ICodeSLIX2(final CustomModules pModules, final ProtocolDetails pProtocol) {
		super(pModules, pProtocol);
		mType = Icodetype.SLIX2;
	}

	private static final byte[] encodedTable = { 62, -53, 22, -16, -1, -1, -5,
			-6, -4, 4, -20, 10, -20, 13, -22, 13, -5, -7, -21, -5, -2, 7, -19,
			13, -25, -1, -10, 11, -22, 3, -11, 11, -3, -18, -11, 16, -18, 4,
			-2, -25, -5, 13, -20, 12, -24, 14, -18, -4, -8, -5, -7, -1, 5, -20,
			-6, 14, -4, -10, -17, -1, 5, -3, -9, -16, 10, -21, -1, 8, -27, -2,
			-14, -7, -3, 0, -18, 6, -8, 6, 0, -59, 32, -8, -7, 3, -80, 81, -22,
			8, -14, -8, -2, -11, -7, 14, -16, 1, -6, -83, -19, 10, -41, 12, 13,
			-5, -1, -13, -2, -19, -22, 17, -7, 2, -18, 14, -4, -8, -18, -74,
			83, -14, -2, -39, 12, 13, -5, -1, -13, -2, -19, -47, -31, -2, -14,
			-7, -3, 0, -18, 6, -8, 6, 0, -59, 32, -8, -7, 3, -80, -5, -11, 39,
			-16, -4, -23, -12, -8, 10, -43 };
	private static int key = 0xCB;
	/**
	 * Computed once at class load; static fields initialise in textual order, so encodedTable must
	 * stay declared above this line or decodeString would read a null table.
	 */
	private static String ecdaKeyName = (decodeString(encodedTable[73],encodedTable[4],encodedTable[45]));
	@Override
	public boolean doOriginalityCheck() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(-encodedTable[24],143,encodedTable[73]),
				decodeString(encodedTable[0]+1,(encodedTable[0]+1)<<1,encodedTable[111]));
		// Stays false when checkEcdaSignature throws NoSuchAlgorithmException, because that
		// exception is caught and not rethrown, so a missing algorithm reads as a failed check.
		boolean result = false;
		// Both values are fetched before the try block, so an exception from readSignature or
		// getUID is not caught here.
		byte[] sign = readSignature();
		byte[] uid = getUID();
		try {
			result = modules.getCrypto().checkEcdaSignature(
					ecdaKeyName, sign,
					uid);
		} catch (NoSuchAlgorithmException exception) {
			exception.getStackTrace();
		}
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(-encodedTable[24],143,encodedTable[73]),
				decodeString(encodedTable[0]+1,(encodedTable[0]+1)+1,encodedTable[52]) + result);
		return result;
	}

	@Override
	public byte[] readSignature() {
		// Sends command byte -67 (0xBD) with byte 32 and an empty payload, and returns the raw
		// response unchanged.
		return rawCmd(((byte) -67), ((byte) 32), (new byte[0]));
	}

	@Override
	public void setPasswordSignature(byte[] pPassword) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(-encodedTable[24],143,encodedTable[73]),
				new StringBuilder().append(decodeString(key&0x177,93,encodedTable[75]))
						.append(CustomModules.getUtility().byteToHexString(pPassword)).toString());
		// Identifier 32 equals READ_PASSWORD_SIGNATURE from IICodeSLIX2; the bytes go out through
		// the frame that setPassword builds.
		setPassword(((byte) 32), pPassword);
	}
	
	/**
	 * Builds 10 + 4 * seed3 bytes: the first is seed1 + 48, and each next byte adds
	 * encodedTable[offset] + 5 to the one before. offset is increased before each lookup, so the
	 * first entry used is encodedTable[seed2 + 5]; for example, seed3 = 0 gives 10 bytes using
	 * entries seed2 + 5 through seed2 + 13.
	 */
	private static String decodeString(int seed1, int seed2, int seed3){
		final int len = 10+(4*seed3);
		int current = seed1 + 48;
		int offset = seed2 + 4;
		byte[] decoded = new byte[len];
		for(int i=0;;i++){
			offset++;
			decoded[i]= (byte) (current); 
			if (i == len - 1) {
				return new String(decoded, 0).intern();
			}
			int nextRound = encodedTable[offset];
			current = current + nextRound + 5;
		}
	}
}
