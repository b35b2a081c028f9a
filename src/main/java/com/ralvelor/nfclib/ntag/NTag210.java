/*
 * Drives an NTAG210 tag through its page commands: password authentication, password and PACK
 * programming, configuration edits, mirroring setup, locking, fast reads, and version and
 * signature reads. The configuration editors share the cached configuration-page bytes in
 * cachedBytes. They load the cache when it is absent, edit a copy, write back the changed
 * four-byte pages, and only then replace the cache, so later calls see the new values without
 * re-reading the card. applyLock checks access against the same cache and is skipped once
 * authenticatePwd has succeeded. Message texts and the originality public key are rebuilt at run
 * time by decodeString from a static byte table.
 */
package com.ralvelor.nfclib.ntag;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.util.Arrays;

public class NTag210 extends NTag implements INTag210 {

	/**
	 * Static, so every instance shares it; each constructor overwrites it with the bytes held by
	 * NTagFactory.
	 */
	static byte[] version = null;
	/**
	 * Lock-page bytes, read lazily by makeCardReadOnly.
	 */
	byte[] lockBytes = null;

	/**
	 * This is the page on which lock bits are stored on the card
	 */
	private int lockPage = 2;
	/**
	 * Pages that programPWDPack writes the password and PACK to.
	 */
	int pwdPage = 18;

	int packPage = 19;
	private int authPage = 2;
	/**
	 * Reading this page fills cachedBytes. Byte 3 is the page threshold that applyLock compares
	 * against, and byte 4 carries the access bits. Bytes 4 to 7 are written back to configPage +
	 * 1.
	 */
	int configPage = 16;
	private int baseOffset = 0;
	
	/**
	 * Key handed to the crypto module in doOriginalityCheck.
	 */
	private String publicKey;
	/**
	 * Set only by a successful authenticatePwd; while true, applyLock performs no checks.
	 */
	private boolean authenticated;

	/**
	 * Consumed only by decodeString, which walks it from an index derived from its recurse
	 * argument.
	 */
	private static final byte[] stringTable2 = { 122, -100, -26, -34, -51,
		-20, -13, -5, 11, -10, 12, -15, 82, -34, -53, 0, 11, 2, -10,
		-7, 10, 5, 1, -20, 10, -7, 0, 63, 4, 8, -12, 14, 68, -51, 12,
		-15, -3, 8, -9, 25, 25, -52, -3, 17, -1, -3, -15, -1, 50, -18,
		-19, -1, -5, 7, -4, 13, 67, -77, 6, -10, 6, -14, 11, 71, -74,
		-11, 82, -79, -2, -6, 83, -87, 20, -12, 2, 4, 67, -1, -55, -12,
		-12, 2, 4, 67, -87, 20, -12, -10, 15, -15, 82, -71, -10, -4,
		81, -81, -8, 18, 67, -74, -11, 82, -20, 0, 17, -67, -8, -12,
		69, 38, -45, 2, 1, 28, -18, -7, 1, 35, -36, -1, -15, 12, -15,
		-1, 82, -74, -11, 82, -42, -46, 20, -12, 2, 4, 67, -13, 11,
		-66, -3, -1, -3, -12, -5, 18, -2, -11, 6, 68, -87, 20, -12,
		-10, 15, -15, 82, -66, -18, 12, 68, -71, -13, 2, 1, 76, -17,
		-1, -57, 71, -85, 4, 78, -39, -1, -35, -21, -11, 1, -6, 6, 70,
		-36, -31, -18, 13, 67, -51, -20, 3, -4, 67, -48, -32, 1, -14,
		88, -27, -7, 33, -27, 26, 0, -2, -1, -23, 22, -21, -18, -7,
		20, 22, -22, -26, 2, -5, 3, -12, 83, -74, -11, 82, -42, -46,
		20, -12, 2, 4, 67, -13, 11, -66, -3, -1, -3, -12, -5, 18, -2,
		-11, 6, 68, -87, 20, -12, -10, 15, -15, 82, -66, -18, 12, 68,
		-71, -13, 2, 1, 76, -17, -1, -57, 71, -85, 4, 78, -17, -8,
		-50, -7, 18, -7, -4, 11, -9, 26, -18, -7, 1, 68, -51, 12, -15,
		-3, 8, -9, 0, -3, 17, -1, -3, -15, -1, -20, 3, -4, -6, -6, 6,
		70, -49, -18, -7, 1, 68, 14, -3, -9, 42, -77, 6, -10, 6, -14,
		11, 71, -38, -46, -1, 2, -4, 67, -5, -1, -6, 4, -18, 19, -17,
		13, -6, 1, -15, 16, -18, 16, -17, -4, 0, 17, -18, 0, 17, 0,
		-22, 15, -16, -2, 14, -3, -10, 12, -6, -1, -10, 16, -19, 16, 1,
		-3, -19, 1, 12, -14, 16, -3, 0, -2, -7, 5, -19, 12, -2, -13, 0,
		18, -9, -14, 0, 15, -14, -4, 12, -11, -2, 12, 4, -56, 4, 14,
		68, -49, -32, -5, 9, -12, 10, -7, 0, 77, -74, -6, 77, -66, 64,
		-78, 3, -10, -1, 2, -4, 81, -81, 14, -7, 1, 68, -84, 10, -8,
		-7, 8, 7, 67, -67, -4, 68, -67, -4, -16, -4, 17, -1, -10, 77,
		-17, 15, -66, -14, 9, 67, -20, -32, 1, -14, 88, -25, 23, -35,
		-56, 4, 14, 68, -9, 7, -19, 17, -49, -18, -7, 1, -15, 82, -10,
		8, -68, -13, 0, 7, -4, 1, -15, 2, 16, -20, 10, -7, 0, 77, -67,
		-24, 4, 14, -15, 82, -66, -18, 12, 68, -66, -12, -1, -4, -9,
		17, 0, 53, -28, 8, -12, 10, -6, 6, 70, -49, -18, -7, 1, 68,
		-29, -10, -1, 2, -4, 81, -49, -18, -7, 1, 68, -34, -36, -1,
		-15, 12, -15, -1, 82, -74, -11, 82, -74, -6, -9, 20, -12, 2, 4,
		67, -13, 11, -1, -66, -3, -1, -3, -12, -5, 14, 0, 67, -87, 20,
		-12, -10, 15, -15, 82, -66, -18, 12, 68, -71, -13, 2, 1, 76,
		-17, -5, -53, 71, -85, 4, 78, -17, -20, -38, -37, -12, 11, 2,
		-14, 81, -49, -18, -19, -1, -5, 7, -4, 13, 67, -77, 6, -10, 6,
		-14, 11, 71, -80, -4, 81, -49, -18, -19, -1, -5, 7, -4, 13, 67,
		-34, -35, -9, 74, -77, 6, -10, 6, -14, 11, 71, -74, -11, 82,
		-79, -2, -6, 83, -87, 20, -12, 2, 4, 67, -1, -55, -12, -12, 2,
		4, 67, -87, 20, -12, -10, 15, -15, 82, -71, -10, -4, 81, -81,
		-8, 18, 67, -74, -11, 82, -20, 0, 17, -67, -8, -12, 83, -66,
		-14, 9, 67, -81, 14, -3, -9, 74, -74, -11, 82, -18, -6, 21,
		-67, -8, -12, 69, -18, -19, -1, -5, 7, -4, 13, 67, -34, -35,
		-9, -4, -2, -9, 10, 6, 0, -4, 1, -9, 7, -10, -7, 83, -70, -14,
		-1, 2, -4, 67 };
	private static int baseValue = 232;

	/**
	 * Creates an NTAG210 object using the given modules.
	 * 
	 * @param module
	 *            the modules used to access the reader, logger and crypto
	 */
	public NTag210(CustomModules module) {
		super(module);
		
		// Inherited geometry follows: user pages 4 to 15, highest page 19, and 48 NDEF bytes.
		this.publicKey = decodeString(stringTable2[27] - 1, 364, stringTable2[63]);
		this.authenticated = false;
		this.pageOffset = 80;
		this.maxNdefBytes = 48;
		this.dynamicLockPage = 20;
		this.counterPage = 12;
		this.firstUserPage = 4;
		this.lastUserPage = 15;
		this.maxPage = 19;
		this.tagType = NTagType.NTAG210;
		deliveryType = decodeString(stringTable2[55], 487, stringTable2[305] - 1);
		version = NTagFactory.versionBytes;
	}

	/**
	 * @param pwd
	 *            4 byte
	 * @param pack
	 *            2 byte pack
	 */
	@Override
	public void authenticatePwd(byte[] pwd, byte[] pack)
			throws SmartCardException {
		/*
		 * Authentication Process: Terminal sends PWD_AUTH command consisting
		 * of cmd code + 4 bytes password. TAG replies successful by sending PACK
		 * bytes else negative NACK.
		 */
		if (pwd.length != 4) {
			// A password that is not 4 bytes is rejected with code 2 before anything is sent to
			// the card.
			throw new SmartCardException(decodeString(
					-stringTable2[166], 634, -stringTable2[171]),
					2);
		}
		// The frame is 0x1B followed by the 4 password bytes, 5 bytes in all.
		byte[] buffer = CustomModules.getUtility().append(new byte[][] { new byte[] { 0x1B },
				pwd });
		byte[] resp = sendCommand(buffer);
		// Any reply that is not exactly 2 bytes counts as an authentication failure and is
		// reported with code 1.
		if (resp.length != 2) {
			throw new SmartCardException(decodeString(stringTable2[31],
					381, -stringTable2[171]), 1);
		}
		if (!Arrays.equals(resp, pack)) {
			throw new SmartCardException(decodeString(
					-stringTable2[195], stringTable2[15],
					-stringTable2[171]), 1);

		}
		// Reached only when the reply equals the expected PACK. Nothing in this class resets the
		// flag.
		authenticated = true;

	}

	@Override
	public void enableConfigPwdProtection(boolean set)
			throws SmartCardException {
		if (cachedBytes == null) {
			cachedBytes = read(configPage);
		}
		byte[] config = cachedBytes;
		config = Arrays.copyOfRange(config, 0, config.length);
		int configByte = CustomModules.getUtility().bytesToInt(new byte[] { config[3] });
		if (set == false) {
			// unset the password protection
			if (configByte <= configPage) {
				// Disabling moves a threshold at or below 16 to configPage + 4 = 20, which is
				// above maxPage 19, so no page is protected any more. For example, 4 becomes 20; a
				// threshold already above 16 is written back unchanged.
				config[3] = (byte) (configPage + 4);
			}
			writePage(configPage, Arrays.copyOfRange(config, 0, 4));
		} else {

			// set the password protection
			if (configByte > configPage) {
				// Enabling lowers a threshold above 16 to 16, which covers the configuration
				// pages. A lower existing threshold is kept, because it already covers them.
				config[3] = (byte) configPage;
			}
			writePage(configPage, Arrays.copyOfRange(config, 0, 4));
		}

		// The cache is replaced only after writePage returns, so a failed write leaves the old
		// cache in place.
		cachedBytes = config;
	}

	@Override
	public void enableMirroring(MirrorType selectMirror,
			int mirrorByteOffset, byte startPage)
			throws SmartCardException {
		// Only these two types are acted on; the NFC counter mirror types change nothing here.
		if (selectMirror == MirrorType.UID_ASCII_MIRROR || selectMirror == MirrorType.NO_ASCII_MIRROR) {
			if(selectMirror != MirrorType.NO_ASCII_MIRROR){
				// The offset and start-page ranges are checked only when a UID mirror is being
				// enabled.
				if (mirrorByteOffset < 3 || mirrorByteOffset > 12)
					throw new SmartCardException(decodeString(
							stringTable2[401] + 1, 177,
							stringTable2[305]), 2);
				if (startPage > 3 || startPage < 0) {
					throw new SmartCardException(decodeString(
							-stringTable2[41], 299, stringTable2[493]), 2);
				}
			}
			if (cachedBytes == null) {
				cachedBytes = read(configPage);
			}
			byte[] config = cachedBytes;
			config = Arrays.copyOfRange(config, 0, config.length);
			if (selectMirror == MirrorType.UID_ASCII_MIRROR) {
				byte val = 0;

				config[0] = 0;
				// startPage goes into the high nibble of byte 0, so startPage 2 gives 0x20. val is
				// 0 and adds no bits.
				config[0] = (byte) (val | (byte) (startPage << 4));
				config[2] = (byte) mirrorByteOffset;
			}
			else{
				// Clearing bytes 0 and 2 turns the mirror off.
				config[0] = 0;
				config[2] = 0;
			}
			writePage(configPage, Arrays.copyOfRange(config, 0, 4));
			cachedBytes = config;

		}

	}

	@Override
	public void enablePasswordProtection(boolean readAllow, int authPageVal)
			throws SmartCardException {
		// The value must fit the single byte stored in config[3].
		if (authPageVal < 0 || authPageVal > 255) {
			throw new SmartCardException(decodeString(
					stringTable2[27] - 1,
					0x200 | (stringTable2[27] - 1),
					stringTable2[20]), 2);
		}
		if (cachedBytes == null) {
			cachedBytes = read(configPage);
		}
		byte[] config = cachedBytes;
		config = Arrays.copyOfRange(config, 0, config.length);
		// set the auth page
		config[3] = (byte) authPageVal;
		this.writePage(configPage, Arrays.copyOfRange(config, 0, 4));

		// Sets bit 7 of byte 4, so 0x05 becomes 0x85. applyLock reads that bit to tell read
		// protection apart. The second page is written only here, and when readAllow is false an
		// already-set bit is left as it is.
		if (readAllow) {
			// read access required
			config[4] = (byte) (0x80 | config[4]);
			this.writePage(configPage + 1, Arrays.copyOfRange(config, 4,
					8));
		}
		cachedBytes = config;

	}

	@Override
	public byte[] fastRead(int bytes_Read, final int offset)
			throws SmartCardException {
		// Both arguments are checked as page numbers and as readable pages before the 0x3A frame
		// is sent. The first argument fills frame byte 1 and the second fills byte 2.
		checkPageRange(bytes_Read);
		checkPageRange(offset);
		applyLock(bytes_Read, true);
		applyLock(offset, true);
		byte[] buffer = new byte[3];
		buffer[0] = (byte) 0x3A;
		buffer[1] = (byte) bytes_Read;
		buffer[2] = (byte) offset;
		return sendCommand(buffer);

	}

	@Override
	public CardDetails getCardDetails() {
		CardDetails details = new CardDetails();
		// The memory figures come from the constructor's fields, 48 and 80. Reader details are
		// copied only when the reader supplies them; otherwise the CardDetails defaults remain.
		details.userMemory = maxNdefBytes;
		details.totalMemory = pageOffset;
		details.version = version;
		details.cardName = getTagName();
		details.deliveryType = getTagDeliveryType();
		details.vendorID = 4;
		ProtocolDetails det = getReader().getProtocolDetails();
		if (det != null) {
			details.uid = det.uid;
			details.atqa = det.atqa;
			details.sak = det.sak;
			details.maxTranscieveLength = det.maxTransceiveLength;
		}
		return details;
	}

	@Override
	public byte[] getConfigBytes() {
		// Both branches return a new 8-byte array, so callers cannot alter the cache. If the cache
		// holds fewer than 8 bytes, copyOfRange pads the result with zeros.
		if (cachedBytes == null) {
			cachedBytes = read(configPage);
			return Arrays.copyOfRange(this.cachedBytes, 0, 8);
		} else {
			return Arrays.copyOfRange(this.cachedBytes, 0, 8);
		}
	}

	@Override
	public byte[] getVersion() {
		// Single-byte 0x60 command; the raw reply is returned without checks.
		byte[] cmd = new byte[] { 0x60 };
		return sendCommand(cmd);
	}

	@Override
	public void makeCardReadOnly() {

		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringTable2[15], 0x1A1 | stringTable2[15],
						stringTable2[305] - 1),
						decodeString(stringTable2[324], baseValue | 0x115,
				stringTable2[305]));
		if (lockBytes == null)
			lockBytes = read(lockPage);
		byte[] lock = lockBytes;
		lock = Arrays.copyOfRange(lock, 0, lock.length);
		// OR keeps any lock bits already set. It sets the high nibble of byte 2 and all of byte 3.
		lock[2] = (byte) (lock[2] | (byte) (0xF0));
		lock[3] = (byte) (lock[3] | (byte) 0xFF);
		// -94 is 0xA2. This raw frame carries the page number and the 4 lock bytes, and is sent
		// through sendCommand rather than writePage. lockBytes keeps its earlier value afterwards.
		byte[] cmd = CustomModules.getUtility().append(new byte[][] { new byte[] { -94,
				(byte) lockPage }, Arrays.copyOfRange(lock, 0, 4) });
		sendCommand(cmd);
		modules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringTable2[15], 0x1A1 | stringTable2[15],
						stringTable2[305] - 1),
				decodeString(stringTable2[97], 655, stringTable2[15]) + true);
		modules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringTable2[15], 0x1A1 | stringTable2[15],
						stringTable2[305] - 1),
						decodeString(stringTable2[97], stringTable2[97] | 0x18C, stringTable2[8]));

	}

	@Override
	public void programPWDPack(byte[] pwd, byte[] pack)
			throws SmartCardException {
		if (!(pwd.length == 4 && pack.length == 2))
			throw new SmartCardException(decodeString(0x6A,
					109, stringTable2[48]),
					2);

		this.writePage(pwdPage, pwd);
		// copyOfRange pads the 2-byte PACK to a full page, so {0x12, 0x34} becomes {0x12, 0x34, 0,
		// 0}.
		this.writePage(packPage, Arrays.copyOfRange(pack, 0, 4));

	}

	@Override
	public byte[] readSignature() {
		// 0x3C with address 0x00; the reply is returned as received and serves as the signature in
		// doOriginalityCheck.
		byte[] cmd = new byte[] { 0x3C, 0x00 };
		byte[] signature = sendCommand(cmd);

		return signature;
	}

	@Override
	public void setMirrorPage(int startPage) throws SmartCardException {
		if (startPage < 3 || startPage > 12)
			throw new SmartCardException(decodeString(
					stringTable2[401] + 1, 177, stringTable2[305]), 2);
		if (cachedBytes == null) {
			cachedBytes = read(configPage);
		}
		byte[] config = cachedBytes;
		config = Arrays.copyOfRange(config, 0, config.length);

		// This is the same byte that enableMirroring fills with the mirror byte offset.
		config[2] = (byte) startPage;

		writePage(configPage, Arrays.copyOfRange(config, 0, 4));
		cachedBytes = config;

	}

	@Override
	public void setNegativePwdLimit(byte maxNeg) throws SmartCardException {
		/*
		 * Values outside 0 to 7 are rejected with an exception.
		 */

		if (maxNeg < 0 || maxNeg > 7) {
			throw new SmartCardException(decodeString(
					-stringTable2[4], 471, stringTable2[8]), 2);
		}

		int configByte;
		if (cachedBytes == null) {
			cachedBytes = read(configPage);
		}
		byte[] config = cachedBytes;
		config = Arrays.copyOfRange(config, 0, config.length);
		// OR can only add bits. A byte 4 of 0x02 with maxNeg 5 becomes 0x07, and bit 7 is
		// preserved.
		configByte = config[4];
		configByte |= (byte) maxNeg;

		config[4] = (byte) configByte;

		writePage(configPage + 1, Arrays.copyOfRange(config, 4, 8));

		cachedBytes = config;

	}

	@Override
	public void writeConfigBytes(byte[] configBytes)
			throws SmartCardException {
		// Exactly two pages, 8 bytes, are required.
		if (configBytes.length != 8) {
			throw new SmartCardException(decodeString(-stringTable2[41], 0xC0 | (-stringTable2[41]), baseValue & 0x3E), 2);
		}
		writePage(configPage, Arrays.copyOfRange(configBytes, 0, 4));
		writePage(configPage + 1, Arrays.copyOfRange(configBytes, 4, 8));
		// The cache holds its own copy, so later changes to the caller's array do not reach it.
		cachedBytes = Arrays.copyOfRange(configBytes, 0, configBytes.length);
	}

	@Override
	public final void applyLock(int pageNdx, boolean checkRead)
			throws SmartCardException {
		/* check for the lock only if card is unauthenticated */
		if (!authenticated) {
			if (cachedBytes == null) {
				// 0x30 page read, used to fill the cache when it is empty.
				byte[] cmdData = new byte[2];
				cmdData[0] = (byte) 0x30; // READ
				cmdData[1] = (byte) configPage;
				cachedBytes = sendCommand(cmdData);
			}

			byte[] configBytes = cachedBytes;
			configBytes = Arrays.copyOfRange(configBytes, 0,
					configBytes.length);
			int authReg = CustomModules.getUtility().bytesToInt(new byte[] { configBytes[3] });

			// Pages at or above the threshold are refused. With threshold 16, page 16 throws and
			// page 15 passes.
			if (!(pageNdx < authReg)) {
				// When read protection (bit 7 of byte 4) is set and a read is being checked, a
				// distinct message is used. Otherwise the second exception is thrown for both
				// reads and writes.
				if (checkRead && ((configBytes[4] & 0x80) == 0x80)) {
					throw new SmartCardException(decodeString(
									stringTable2[391], 0x180 | stringTable2[391],
									-stringTable2[574]) + pageNdx
							+ decodeString(stringTable2[678],
									679, -stringTable2[71]), 2);
				}
				throw new SmartCardException(decodeString(
								stringTable2[391], 0xB4 | stringTable2[391],
								-stringTable2[191]) + pageNdx
						+ decodeString(stringTable2[678],
								679, -stringTable2[71]), 2);
			}
			// Only pages below the threshold reach the base-class lock checks.
			super.applyLock(pageNdx, checkRead);

		}

	}

	@Override
	public boolean isPageLocked(int page) throws SmartCardException {
		return super.isPageLocked(page);
	}

	@Override
	public boolean doOriginalityCheck() {		
		// Verifies the card's signature over its UID against publicKey, using the crypto module.
		return modules.getCrypto().checkEcdaSignature(publicKey,
				readSignature(), getUID());
	}
	
	/**
	 * Decodes a string from the encoded string table.
	 */
	private static String decodeString(int length, int recurse, int ckey) {
		// The result has length + 4 bytes. The first byte is 119 - ckey, and each later byte is
		// the previous one minus stringTable2[index] minus 1, with index starting at 683 -
		// recurse. The String(byte[], 0) constructor maps each byte to a char whose high byte is
		// zero.
		int key = 119 - ckey;
		int size = length + 4;
		int index = 682 - recurse;
		byte[] chars = new byte[size];
		int i = 0;
		while (true) {
			index++;
			chars[i] = (byte) key;
			if (i == size - 1) {
				return new String(chars, 0).intern();
			}
			key = key - stringTable2[index] - 1;
			i++;
		}
	}

	/**
	 * Holder filled by getCardDetails; the default values mark fields the reader did not supply.
	 */
	public class CardDetails {

		public CardDetails() {
		}

		private NTag210 owner = NTag210.this;

		public int vendorID = -1;
		/** Name of the TAG */
		public String cardName = "";
		/** Delivery type of the TAG */
		public String deliveryType = "";

		/** Total card memory */
		public int totalMemory = -1;
		/** User memory in bytes */
		public int userMemory = 0;
		/** The version of the card */
		public byte[] version = null;
		/** UID */
		public byte[] uid = null;
		/** Card terminal transceive length */
		public int maxTranscieveLength = -1;
		public byte[] atqa = null; 	// atqa in byte
		public short sak = 0;

	}
	
	/**
	 * Each constant carries the byte code returned by getValue.
	 */
	public enum MirrorType {

		NO_ASCII_MIRROR((byte) 0x00), UID_ASCII_MIRROR((byte) 0x01), NFC_CNT_ASCII_MIRROR(
				(byte) 0x02), UID_NFC_CNT_ASCII_MIRROR((byte) 0x03);

		private byte value;

		private MirrorType(byte value) {
			this.value = value;
		}

		public static byte getValue(MirrorType type) {
			return type.value;
		}
	}
}
