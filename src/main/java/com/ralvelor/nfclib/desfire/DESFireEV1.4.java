package com.ralvelor.nfclib.desfire;

import androidx.activity.p_2;
import androidx.datastore.preferences.protobuf.h_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.license.LicenseManager;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Holds per-card session state: the command set position, the session key, the IV and the
 * authentication type. That state persists between calls.
 */
public class DESFireEV1 implements IDESFireEV1 {

	private static int stringKeyBase = 132;
	private static byte[] commandPrefix =  {(byte)0xD2, (byte)0x76, 0x00, 0x00,(byte) 0x85, 0x01, 0x01};
	private static byte[] ccFileId = {(byte)0xE1, 0x03};
	private IDESFireConstants.MemSize memSize = IDESFireConstants.MemSize.UNKNOWN;
	private boolean formatted = false;
	/**
	 * This is 0 until the first successful isoSelectFile, which sets it to -1.
	 */
	private int commandCounter = 0;
	private AuthType authType = AuthType.Native;
	private byte[] sessionIv = null;
	private boolean authenticated = false;
	private byte[] sessionKey = null;

	//Custom modules
	private CustomModules customModules;

	private ICryptoGram desCryptoGram;
	private ICryptoGram twoK3DesCryptoGram;
	private ICryptoGram threeK3DesCryptoGram;
	private ICryptoGram aesCryptoGram;

	public enum CommandSet {ISO, Native};

	//Unknown communication type codes map to plain.
	public static enum CommunicationType {
		Plain	((byte) 0x0),
		MACed	((byte) 0x1),
		Enciphered ((byte) 0x3);

		byte code;
		CommunicationType(byte inCode) { code = inCode; }
		public static CommunicationType fromValue(byte value) {
			for (CommunicationType type : CommunicationType.values()) {
				if (type.code == value) return type;
			}
			return Plain;
		}
	}

	public static enum KeyType {
		/**
		 * DES and TWOK3DES share code 0x0, so get(0x0) returns DES because it comes first in
		 * values().
		 */
		DES ((byte) 0x0), TWOK3DES ((byte) 0x0), THREEK3DES ((byte) 0x40), AES ((byte) 0x80);
		byte code;
		KeyType(byte inCode) { code = inCode; }

		public static KeyType get(byte value) {
			for (KeyType type : KeyType.values()) {
				if (type.code == value) return type;
			}
			// Unknown codes fall back to DES.
			return DES;
		}

		public static byte getValue(KeyType type) {
			return type.code;
		}
	}

	public enum AuthType {
		Native,
		ISO,
		AES
	}

	/**
	 * Returns available card memory (in bytes).
	 */
	@Override
	public int getFreeMem() throws DESFireException {
		ApduCommand cmd = new ApduCommand((byte) 0x6E, CommunicationType.Plain, getCommandSet());
		ApduTransaction rti = new ApduTransaction(CommunicationType.Plain, getCommandSet());

		receiveResponse(cmd, rti);

		// parse and return received free memory in bytes
		rti.processResponse();
		byte[] retByte = rti.responseData;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x1803, encodedStrings[5], encodedStrings[256]), retByte));

		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(stringKeyBase | 0x1803, encodedStrings[5], encodedStrings[256])+
				CustomModules.getUtility().byteToHexString(CustomModules.getUtility().reverseBytes(retByte)));
		// Free memory arrives least significant byte first. The debug line reverses it only for
		// display.
		return bytesToLittleEndian(retByte);
	}

	/**
	 * Get card memory size.
	 *
	 * @return the memory size of the card.
	 * @throws DESFireException
	 */
	@Override
	public IDESFireConstants.MemSize getMemorySize() throws DESFireException {
		byte[] version = this.getVersion();
		// A response of 5 bytes or fewer leaves memSize at its previous value.
		if(version.length > 5) {
			// Byte 5 of the version data selects the size: 0x16 gives TwoK, 0x18 gives FourK, 0x1A
			// gives EightK, and anything else gives UNKNOWN.
			switch(version[5]) {
			case 0x16:
				memSize = IDESFireConstants.MemSize.TwoK;
				break;
			case 0x18:
				memSize = IDESFireConstants.MemSize.FourK;
				break;
			case 0x1a:
				memSize = IDESFireConstants.MemSize.EightK;
				break;
			default:
				memSize = IDESFireConstants.MemSize.UNKNOWN;
				break;
			}
		}
		return memSize;
	}

	/**
	 * Get card delivery type.
	 *
	 * @return delivery type name, or null if the card is not a DESFire EV1
	 * @throws DESFireException
	 */
	public String getTagDeliveryType() throws DESFireException {
		if (getType() == IDESFireConstants.Type.DESFIRE_EV1) {
			// Byte 3 of the version data decides the suffix. This method and getMemorySize each
			// send GetVersion, so the card is queried twice.
			int delType = getVersion()[3];
			String typeSuffix = "";
			boolean isHwMajorVersion = delType == 0x02;
			switch (getMemorySize()) {
			case FourK:
				return String.format(decodeString(2770, encodedStrings[334], encodedStrings[896]), (isHwMajorVersion ? decodeString(857, encodedStrings[34], -encodedStrings[2]) : typeSuffix));
			case EightK:
				return String.format(decodeString(1045, encodedStrings[334], encodedStrings[896]), (isHwMajorVersion ? decodeString(857, encodedStrings[34], -encodedStrings[2]) : typeSuffix));
			case TwoK:
				return String.format(decodeString(1852, encodedStrings[334], encodedStrings[896]), (isHwMajorVersion ? decodeString(857, encodedStrings[34], -encodedStrings[2]) : typeSuffix));
			case UNKNOWN:
				return decodeString(5387, encodedStrings[35], encodedStrings[59]+1);
			default:
				return "";
			}
		}
		return null;
	}

	/**
	 * Get card version.
	 *
	 * @throws DESFireException
	 */
	@Override
	public byte[] getVersion() throws DESFireException {

		ApduCommand cmd = new ApduCommand((byte) 0x60, CommunicationType.Plain, getCommandSet());
		ApduTransaction rti = new ApduTransaction(CommunicationType.Plain, getCommandSet());

		receiveResponse(cmd, rti);

		rti.processResponse();
		byte[] retByte = rti.responseData;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0xc6b, encodedStrings[5], encodedStrings[256]), retByte));
		return retByte;
	}

	/**
	 * Checks if card is an EV1 one.
	 *
	 * This method executes GetVersion command and checks card version.
	 *
	 * @return true if MIFARE DESFire EV1 card; false if not
	 */
	@Override
	public boolean isCardDESFireEV1()  {
		try {
			byte[] version = getVersion();
			// A card counts as EV1 only if the response has more than 3 bytes, byte 3 is 1 and
			// byte 1 is 1.
			if(version.length > 3) {
				if(version[3] != 1)
					return false;
			}
			else {
				return false;
			}
			if(version[1] == 1)
				return true;
		} catch (DESFireException e) {
		}
		// Any DESFireException from GetVersion also yields false.
		return false;
	}

	/**
	 * Checks for Type 4 Tag support.
	 *
	 * @return true if there is Type 4 Tag support; false if not
	 */
	@Override
	public boolean isT4T() {
		try {
			// Once a select has happened, the card goes back to the master file so that the DF
			// name select starts from the root.
			if (commandCounter != 0){
				isoSelectMasterFile();
			}
			isoSelectFile(CustomModules.getUtility().reverseBytes(commandPrefix), (byte) 0x04);

			isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(ccFileId));
			// Two bytes at offset 9 of the CC file are read. Their value is used as the ID of the
			// next file to select.
			byte[] resp = isoReadBinary(0x09, 0x02);
			if (resp != null) {
				customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(393, encodedStrings[29], encodedStrings[810])+
						CustomModules.getUtility().byteToHexString(resp));
				isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(resp));
				// formatted becomes true only after that second select succeeds. Any exception, or
				// a null read, leaves it false.
				formatted = true;
				// The card is left at the master file afterwards.
				isoSelectMasterFile();
				customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(6210, encodedStrings[29], encodedStrings[301]));
				return true;
			}
		} catch (Exception e) {
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(stringKeyBase | 0xb59, encodedStrings[29], encodedStrings[82])+ e.getMessage());

		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(6257, encodedStrings[29], encodedStrings[810]));
		formatted = false;
		return false;
	}

	/**
	 * Sends an authenticate command to the card
	 *
	 * @param keyNo
	 *            specifies the number of the key that has to be used
	 * @param keyVersion
	 *            together with the key number identifies a specifies key. This
	 *            byte is used to identify multiple versions of a key.
	 * @param keyIndex
	 *            Specifies the position of the key in the key set at the card
	 *            level.
	 * @param keyType
	 *            Specifies the type of an authentication key saved in the KeyNo
	 *            key entry.
	 * @throws DESFireException
	 */
	@Override
	public void isoAuthenticate(int keyNo, byte keyVersion, int keyIndex,
			KeyType keyType) throws DESFireException {

		// check if the ISO command set is active
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(4204, encodedStrings[29], encodedStrings[41]),
					2);
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(stringKeyBase | 0x1451, encodedStrings[29], encodedStrings[567])
				+ keyNo + decodeString(4680, encodedStrings[1483], encodedStrings[75]) + keyVersion + decodeString(stringKeyBase | 0x1752, encodedStrings[1483], encodedStrings[316]) + keyIndex + decodeString(stringKeyBase | 0x211, encodedStrings[1483], encodedStrings[896]) + keyType.name());

		int keyLen = 0; // length of the random challenges
		byte[] key = CustomModules.getKeyStore().getKey(keyNo, keyVersion);
		// A key missing from the key store is reported as NullPointerException, not as
		// DESFireException.
		if (key == null)
			throw new NullPointerException(decodeString(6059, encodedStrings[29], encodedStrings[2147]));
		SecureRandom sr;
		// parameter checks ----------------------------
		if (keyIndex < 0 | keyIndex > 0xE) {
			throw new DESFireException(decodeString(stringKeyBase | 0x1573, encodedStrings[29], encodedStrings[50]), 2);
		}

		// The challenge length is 8 for DES and 2K3DES and 16 for 3K3DES and AES. The IV is 16
		// bytes only for AES.
		switch (keyType) {
		case DES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[8];
			keyLen = 8;
			break;
		case THREEK3DES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[8];
			keyLen = 16;
			break;
		case TWOK3DES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[8];
			keyLen = 8;
			break;
		case AES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[16];
			keyLen = 16;
			break;
		default:
			throw new DESFireException(decodeString(stringKeyBase | 0x273, encodedStrings[29], encodedStrings[649]), 3);
		}
		byte[] randA = new byte[keyLen];
		byte[] randB = new byte[keyLen];

		try {
			sr = SecureRandom.getInstance(decodeString(1630, encodedStrings[277], encodedStrings[59]));
			sr.nextBytes(randA);
			sr.nextBytes(randB);
		} catch (NoSuchAlgorithmException e) {
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(encodedStrings[83], -encodedStrings[306], encodedStrings[111]));
			// The method returns without throwing and without setting authenticated. By this point
			// sessionKey and sessionIv have already been replaced.
			return;
		}

		try {

			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(5369, encodedStrings[615], encodedStrings[256]));
			// Step 1 initial authentication request
			ApduCommand cmd1 = new ApduCommand((byte) 0x84, (byte) 0, (byte) 0, (byte) keyLen, CommunicationType.Plain);

			ApduTransaction rti1 = new ApduTransaction(CommunicationType.Plain, getCommandSet());
			receiveResponse(cmd1, rti1);
			rti1.processResponse();
			byte[] encRndB = rti1.responseData;

			byte[] rndA_rndB = CustomModules.getUtility().concat(randA, encRndB);

			byte[] re = null;
			switch (keyType) {
			case DES:
			case THREEK3DES:
			case TWOK3DES:
				re = cryptSessionData(rndA_rndB, 1);
				break;
			case AES:
				re = cryptData(rndA_rndB, 1);
				break;
			default:
				break;
			}
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(stringKeyBase | 0x1a43, encodedStrings[615], encodedStrings[386]));

			ApduCommand cmd2 = null;
			if (re != null) {
				cmd2 = new ApduCommand(
						(byte) 0x82,
						(byte) 0,
						(commandCounter == 0) ? (byte) 0 : (byte) (0x80 + (keyIndex & 0x0F)),
								re, CommunicationType.Plain);
			}
			else {
				cmd2 = cmd1;
			}

			ApduTransaction rti2 = new ApduTransaction(CommunicationType.Plain, getCommandSet());
			receiveResponse(cmd2, rti2);
			rti2.processResponse();
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(2366, encodedStrings[615], encodedStrings[386]));

			// Step 3: send RndB and receive the card's cryptogram
			ApduCommand cmd3 = new ApduCommand(
					(commandCounter == 0) ? (byte) 0 : (byte) (0x80 + (keyIndex & 0x0F)),
							randB, (byte) (keyLen * 2), CommunicationType.Plain);
			ApduTransaction rti3 = new ApduTransaction(
					CommunicationType.Plain, getCommandSet());
			receiveResponse(cmd3, rti3);
			rti3.processResponse();

			byte[] decRndA_rndBRot = null;
			switch (keyType) {
			case DES:
			case THREEK3DES:
			case TWOK3DES:
				byte[] enRndA_rndBRot = rti3.responseData;
				decRndA_rndBRot = cryptSessionData(enRndA_rndBRot, 2);
				break;
			case AES:
				enRndA_rndBRot = rti3.responseData;
				decRndA_rndBRot = cryptData(enRndA_rndBRot,
						2);
				break;
			default:
				break;
			}

			// The decrypted reply is split in two halves. With keyLen 8, bytes 0..7 are the RndA
			// half and bytes 8..15 must equal the randB sent in step 3.
			byte[] decRandB = Arrays.copyOfRange(decRndA_rndBRot, keyLen,
					2 * keyLen);
			byte[] decRandA_1 = Arrays.copyOfRange(decRndA_rndBRot, 0, keyLen);
			if (Arrays.equals(decRandB, randB) == false) {
				customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(4445, encodedStrings[29], encodedStrings[4]));
				throw new DESFireException(
						decodeString(5441, encodedStrings[233], encodedStrings[463]),
						1);
			}

			// Session key bytes are written into a copy of the stored key. The stored key must
			// therefore be at least 16 bytes long for DES, 2K3DES and AES, and at least 24 bytes
			// for 3K3DES. DES takes randA[0..3] and encRndB[0..3] twice. The others interleave
			// 4-byte runs of randA and the decrypted RndA half.
			switch (keyType) {
			case DES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(encRndB, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 0, sessionKey, 8, 4);
				System.arraycopy(encRndB, 0, sessionKey, 12, 4);
				authType = AuthType.Native;
				break;
			case TWOK3DES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(decRandA_1, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 4, sessionKey, 8, 4);
				System.arraycopy(decRandA_1, 4, sessionKey, 12, 4);
				authType = AuthType.Native;
				break;
			case THREEK3DES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(decRandA_1, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 6, sessionKey, 8, 4);
				System.arraycopy(decRandA_1, 6, sessionKey, 12, 4);
				System.arraycopy(randA, 12, sessionKey, 16, 4);
				System.arraycopy(decRandA_1, 12, sessionKey, 20, 4);
				authType = AuthType.ISO;
				break;
			case AES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(decRandA_1, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 12, sessionKey, 8, 4);
				System.arraycopy(decRandA_1, 12, sessionKey, 12, 4);
				authType = AuthType.AES;
				break;
			default:
				break;
			}
			// Authentication counts as done only after the randB check has passed. Every success
			// also increments the license counter.
			authenticated = true;
			LicenseManager.incrementCounter();
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(1838, -encodedStrings[306], encodedStrings[378]));
			// After authentication the IV is reset to 8 zero bytes for every key type, including
			// AES.
			sessionIv = new byte[8];
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(5942, encodedStrings[29], encodedStrings[2181]));
		} catch (GeneralSecurityException e) {
			// Crypto failures are wrapped with code 1, the same code used for a randB mismatch.
			// Parameter and command set errors use 2, and an unsupported key type uses 3.
			throw new DESFireException(e,
					decodeString(stringKeyBase | 0x1909, encodedStrings[29], encodedStrings[50]),
					1);
		}
	}

	/**
	 * Reads data from the currently selected file using the ISO command set.
	 *
	 * @param addr
	 *            offset within file to start read operation from
	 * @param length
	 *            number of bytes to read
	 * @return file data
	 * @throws DESFireException
	 */
	@Override
	public byte[] isoReadBinary(int addr, int length) throws DESFireException {
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(6780, encodedStrings[29], encodedStrings[615]),
					2);
		}

		// addr must be 0 or more and length must be at least 1. Both conditions are evaluated
		// because of the non-short-circuit |.
		if ((addr < 0) | (length <= 0)) {
			throw new DESFireException(decodeString(2317, encodedStrings[29], encodedStrings[615]),
					2 );
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), h_2.h(new StringBuilder().append(decodeString(3439, encodedStrings[29], encodedStrings[5770])).append(addr),
				decodeString(stringKeyBase | 0x249, encodedStrings[1483], -encodedStrings[528]), length));

		// P1 holds bits 8 to 14 of addr with the top bit cleared, and P2 holds the low byte.
		// Example: addr 0x0109 gives P1 0x01 and P2 0x09.
		byte p1 = (byte) ((addr >> 8) & 0x7F);
		byte p2 = (byte) (addr);
		// length is sent as a single byte.
		ApduCommand cmd = new ApduCommand((byte) 0xB0,p1, p2, (byte) length, CommunicationType.Plain);
		ApduTransaction rti = new ApduTransaction(CommunicationType.MACed, CommandSet.ISO);
		rti.lastFrame = length < 0 ? -1: length;

		receiveResponse(cmd, rti);
		rti.processResponse();
		byte[] resp = rti.responseData;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x1679, encodedStrings[29], encodedStrings[301]), resp));
		return resp;
	}

	/**
	 * ISO command to select current file.
	 *
	 * @param fileId file identifier or DF name
	 * @param selector file selector (e.g. 04 - select by DF name)
	 * @throws DESFireException
	 */
	@Override
	public void isoSelectFile(byte[] fileId, byte selector) throws DESFireException {
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(stringKeyBase | 0x63a, encodedStrings[29], encodedStrings[615]),
					2);
		}

		if (fileId == null)
			throw new NullPointerException(decodeString(stringKeyBase | 0x1a29, encodedStrings[29], encodedStrings[386]) );

		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), h_2.h(new StringBuilder().append(decodeString(1094, encodedStrings[29], encodedStrings[2147])).append(CustomModules.getUtility().byteToHexString(fileId)), decodeString(312, encodedStrings[1483], encodedStrings[256]), selector));
		// The header is CLA 00, INS A4, P1 = selector and P2 0x0C, followed by Lc = fileId length.
		byte[] apduCmd = { (byte) 0x00, (byte) 0xA4, selector, 0x0C, (byte) fileId.length};
		// fileId is appended in reversed order, so callers such as isT4T pass IDs through
		// reverseBytes first.
		apduCmd = CustomModules.getUtility().append(new byte[][]{apduCmd, CustomModules.getUtility().reverseBytes(fileId)});

		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(2731, encodedStrings[233], encodedStrings[226]) + CustomModules.getUtility().byteToHexString(CustomModules.getUtility().reverseBytes(fileId)));
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), CustomModules.getUtility().byteToHexString(apduCmd));

		byte[] resp = customModules.getTransceive().apduExchange(apduCmd);
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), CustomModules.getUtility().byteToHexString(resp));
		checkResponseStatus(resp);
		// The counter is set only after checkResponseStatus accepts the reply. A nonzero value
		// tells isT4T and isoAuthenticate that an ISO select has run.
		commandCounter = -1;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedStrings[281], encodedStrings[896]), decodeString(6490, encodedStrings[29], encodedStrings[353]));
	}


}
