/*
 * Builds the tag object for a UID, behind a license check and a single lazily created factory. get
 * reads two UID bytes: uid[5] picks the family and bits of uid[4] pick the variant, then the
 * matching ICode subclass is constructed, its reader is closed, and the object is returned. Log
 * text and the license error text come from decodeString over the shared encodedTable.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.ReaderException;
import com.ralvelor.nfclib.license.LicenseManager;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

/**
 * <ul>
 * <li>This class provides method getInstance() to get the single instance of the factory.</li>
 * <li>This class provides method get(CustomModules, ProtocolDetails) to create the ICODE object
 * matching the tag.</li>
 * <li>This class provides method isICODE(ProtocolDetails protocol) to validate if the card entered
 * is ICODE.</li>
 * </ul>
 */
public class ICodeFactory {
	private static final byte[] encodedTable = { 42, 14, 122, -100, 35, 6, -23,
			9, -5, -7, -70, 42, 27, -8, 0, 7, 3, -16, -19, 20, -54, 40, -11,
			-44, -28, 65, 8, -11, -41, -15, 70, -7, -12, -28, 27, 8, -29, -58,
			-2, 27 };
	private static ICodeFactory instance = null;

	/**
	 * The license is checked on every call, not only the first, so a license that becomes invalid
	 * makes later calls throw RuntimeException even after the instance exists.
	 */
	public static ICodeFactory getInstance() {
		if (!LicenseManager.isLicenseValid()) {
			throw new RuntimeException(decodeString(-encodedTable[28],encodedTable[1],encodedTable[14]));
		}
		if (instance == null)
			instance = new ICodeFactory();
		return instance;
	}

	public IICode get(CustomModules pModules, ProtocolDetails pProtocol) {
		// UIDs of four bytes or fewer return null here, before uid[4] and uid[5] are read below,
		// so callers must handle a null result.
		if (pProtocol.uid.length <= 4) {
			return null;
		}

		pModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(-encodedTable[28],encodedTable[16] + 1,encodedTable[12]),
				CustomModules.getUtility().dumpHex(pProtocol.uid, decodeString(82,encodedTable[1] - 1,encodedTable[1]), decodeString(encodedTable[14],encodedTable[14],encodedTable[1])));
		// Bit 0x10 of uid[4] selects the X variants ICodeSLIX, ICodeSLIXS and ICodeSLIXL; in
		// family 1 it is tested before bit 0x08.
		boolean isECDA = (pProtocol.uid[4] & 0x10) != 0;
		pModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(73,-encodedTable[8],-encodedTable[8] + 26), decodeString(encodedTable[14],encodedTable[14],encodedTable[1]) + isECDA);
		boolean nxpUid = (pProtocol.uid[4] & 0x08) != 0;
		
		IICode sliType = null;

		// Example: uid[5] = 2 with uid[4] = 0x10 gives ICodeSLIXS, uid[5] = 2 with uid[4] = 0x00
		// gives ICodeSLIS, and any uid[5] other than 1, 2 or 3 gives a plain ICode.
		switch (pProtocol.uid[5]) {

		case 1: {
			if (isECDA) {
				sliType = new ICodeSLIX(pModules, pProtocol);
			} 
			else if(nxpUid) {
				sliType = new ICodeSLIX2(pModules, pProtocol);
				pModules.getLogger().log(ILogger.LogLevel.DEBUG, "", "");
			}
			else {
				sliType = new ICodeSLI(pModules, pProtocol);
			}
			break;
		}
		case 2: {
			if (isECDA) {
				sliType = new ICodeSLIXS(pModules, pProtocol);
			} else {
				sliType = new ICodeSLIS(pModules, pProtocol);
			}
			break;
		}

		case 3: {
			if (isECDA) {
				sliType = new ICodeSLIXL(pModules, pProtocol);
			} else {
				sliType = new ICodeSLIL(pModules, pProtocol);
			}
			break;
		}

		default: {
			sliType = new ICode(pModules, pProtocol);
			break;
		}
		}
		// The built object's reader is closed before it is returned; a ReaderException is printed
		// and the object is still returned.
		try {
			sliType.getReader().close();
		} catch (ReaderException e) {
			e.printStackTrace();
		}
		return sliType;
	}

	public static boolean isICODE(ProtocolDetails protdet) {
		if (protdet == null) {
			return false;
		}
		ICode.initialize();
		return false;
	}
	/**
	 * Builds seed2 + 1 bytes: the first is seed1 + 32, and each later byte adds
	 * encodedTable[offset] + 2 to the one before, with offset starting at seed3 + 4 and rising by
	 * one. For example, seed2 = 1 gives two bytes, seed1 + 32 and that value plus
	 * encodedTable[seed3 + 4] + 2. Each byte becomes one char with a zero high byte, and the
	 * string is interned.
	 */
	private static String decodeString(int seed1, int seed2, int seed3){
		final int len = seed2 + 1;
		int current = seed1 + 30+2;
		int offset = 4 + seed3;
		byte[] decoded = new byte[len];
		int i = 0;
		while (true) {
			decoded[i]= (byte) (current);
			if (++i == len) {
				return new String(decoded, 0).intern();
			}
			int nextRound = encodedTable[offset];
			offset++;
			current = current + nextRound + 2;
		}
	}
}
