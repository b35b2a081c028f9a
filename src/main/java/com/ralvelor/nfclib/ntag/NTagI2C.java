/*
 * Drives a sectored NFC Forum Type 2 tag of type NTAGI2C1K or NTAGI2C2K through the reader's
 * sendCommand channel, using READ (0x30) and WRITE (0xA2) commands. Work outside the current
 * sector follows one pattern: save currentSector, switch with sectorSelect, issue the commands,
 * then switch back. sectorSelect also rewrites the inherited page bounds that read, write and the
 * range checks rely on. The configuration-register methods share the inherited 8-byte cache
 * cachedBytes and update it by read-modify-write; the lock methods share spareBytes, a copy of the
 * dynamic lock page. readNDEF and writeNDEF move one NDEF TLV starting at firstUserPage of sector
 * 0, and continue into sector 1 on the larger type.
 */
package com.ralvelor.nfclib.ntag;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.ndef.FormatException;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.ndef.NdefMessage;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.util.Arrays;

public class NTagI2C extends NTag implements INTagI2C {

	/**
	 * Page that makeCardReadOnly reads into ccCache and writes back; bytes 2 and 3 of that page
	 * get the lock bits.
	 */
	private int ccPage = 2;
	/**
	 * OR masks that makeCardReadOnly applies to bytes 0 and 1 of the dynamic lock page; the
	 * constructor sets lockByte1 to 0x3F for NTAGI2C1K and 0x7F for NTAGI2C2K.
	 */
	private byte lockByte0 = (byte) 0xFF;
	private byte lockByte1 = (byte) 0x3F;
	/**
	 * Sector the tag is taken to be addressing. Only sectorSelect assigns it, and every
	 * save/switch/restore sequence reads it first so the caller's sector can be put back.
	 */
	private int currentSector = 0;

	/**
	 * Copy of the ccPage read, filled on the first makeCardReadOnly call and not refreshed
	 * afterwards.
	 */
	private byte[] ccCache = null;
	/**
	 * Pages covered by one dynamic lock bit in lockBlockOfPage and isBlockOfPageLocked;
	 * blockDynamicLocking multiplies it by lockBitsUnit, so one bit there spans 32 pages.
	 */
	private int pagesPerLockBit = 0;
	private int lockBitsUnit = 0;

	/**
	 * Page holding the dynamic lock bytes that the lock methods read into spareBytes and write
	 * back: 0xE2 for NTAGI2C1K, and 0xE0 for NTAGI2C2K, where the methods first switch to sector
	 * 1.
	 */
	private int dynamicLockPage2 = 0;
	/**
	 * First of two configuration pages. Register bytes 0-3 are written to this page and bytes 4-7
	 * to configPage + 1.
	 */
	private int configPage = 0;
	/**
	 * Read only by getSessionBytes, and only after it switches to sector 3.
	 */
	private int sessionConfigPage = 0;

	/**
	 * Signed delta table read only by decodeString and by calls that take their own arguments from
	 * it. Entries are addressed by position, so inserting, removing or reordering any value
	 * changes every string built from the table.
	 */
	private static final byte[] encodedData = {
			17, -32, 92, -28, 13, -11, 70, 20, -20, 10, 10, -16, 6, 6, -6, -9, 2, 2, -37, 46, 25, 15, 1, -17, 7, -1, -68, 51, 20, -3, 4, -67,
			37, 30, 20, -18, -64, 45, 26, 10, -6, 14, -11, -71, 27, -25, 37, 12, -11, -2, 14, -81, 51, 20, -3, 4, -67, 80, 4, -81, 56, 28, -8,
			12, -14, -68, 66, 3, 1, 3, 15, 1, -82, 69, 2, 10, -4, -3, 0, -67, 74, 6, -77, 36, 31, 16, -14, 2, 8, 4, -2, 12, 6, -88, 36, 45,
			0, 7, -18, 9, 6, -8, 14, -9, 2, 2, -37, 53, -7, 11, -53, 27, -25, 49, 18, 7, -1, -68, 47, 34, -78, 1, -4, -8, 12, -14, -68, 51,
			-12, 15, 3, -8, 9, -25, -25, 52, 3, -17, 1, 3, 15, 1, -50, 45, 0, -7, 4, -1, 15, -2, -8, 6, -6, -70, 19, -17, 66, 14, -9, -67, 20,
			64, -13, -67, 67, 8, 12, 0, -82, 68, 13, 0, -7, 4, -1, -36, 56, -4, -14, 15, -23, -42, 46, -60, 27, -25, 21, 11, -1, 6, -6, -70,
			36, 31, 18, -13, -67, 51, 20, -3, 4, -67, 48, 32, -1, 14, -88, 27, -9, 2, 2, -37, 46, 25, 15, 1, -17, 7, -1, -68, 51, 20, -3, 4,
			-67, 37, 30, 20, -18, -64, 45, 26, 10, -6, 14, -11, -71, 34, 38, 15, -1, -12, 14, -81, 68, 13, 2, 10, -62, -25, 28, -8, 12, -14,
			-68, 34, 35, 1, 3, 15, 1, -82, 74, 11, -82, 37, 34, 10, -4, -3, 0, -53, 20, -3, 4, -67, 34, 35, 1, 3, 15, 1, -82, 74, 11, -82,
			37, 34, 10, -4, -3, 0, -53, 34, -78, 47, 23, 2, 2, -69, 46, 25, 15, 1, -17, 7, -1, -68, 53, -7, 11, -53, 74, 11, -82, 71, 10, 7,
			-6, -9, -67, 13, -11, 36, 31, 18, -13, -67, 74, 11, -82, 79, 2, 6, -83, 79, -9, 2, 2, -69, 71, 10, 4, -4, -11, 20, -14, 1, 0,
			-53, 31, 18, -13, -67, 74, 11, -82, 47, 34, 6, -83, 47, 23, 2, 2, -69, 39, 42, 4, -4, -11, 20, -14, 0, -53, 42, -6, -3, 18, -8,
			6, -6, -70, 19, -17, 66, 14, -9, -67, 20, 64, -13, -67, 67, 8, 12, 0, -82, 68, 13, 0, -7, 4, -1, -36, 56, -4, -14, 15, -23,
			-42, 46, -60, 27, -25, 7, -18, 7, 4, -11, 9, -26, 18, 7, -1, -68, 51, -12, 15, 3, -8, 9, 0, 3, -17, 1, 3, 15, 1, 43, 4, -11, 9,
			-74, 80, -8, -69, 49, 18, 7, -1, -68, 74, 11, -82, 80, 0, -1, 14, -88, 81, 0, 5, 1, -9, -6, 11, -6, -68, 71, 10, 4, -81, 81, -14,
			7, -1, -68, 66, 4, 1, 15, -12, 15, 1, -82, 71, 13, -2, -1, -76, 18, 6, -21, 85, -4, -78, 7, -32, 22, -22, 2, -1, 2, 39, -38, 23,
			22, -18, 4, -27, 38, 1, 10, 18, 19, 1, -82, 85, -11, 11, -2, 7, -13, 2, -71, 46, 35, -10, 2, -68, 74, 11, -82, 38, 42, -12, 2,
			11, -9, 4, 0, -67, 66, 14, -9, -67, 46, 29, 10, 1, -2, -78, 49, 18, 7, -1, -68, 66, 4, 1, 15, -12, 15, 1, -82, 74, 11, -82, 39,
			36, 16, -18, 0, -67, 85, -4, -78, 39, -21, -15, 85, -4, -78, 39, 1, 3, -39, 74, 6, -77, 52, 19, -1, 18, -4, 4, -81, 17, -15, 74,
			6, -77, 42, -22, 18, -17, 27, -42, 48, 36, -81, 52, 19, -1, 18, -4, 4, -81, 18, -16, 74, 6, -77, 42, -22, 18, -16, 26, 38, -2,
			-1, 9, -1, 6, -6, -70, 35, 43, 4, -11, 9, -74, 80, -8, -69, 49, 18, 7, -1, -68, 52, 34, -18, 20, 2, -1, -82, 74, 11, -82, 80, 0,
			-1, 14, -88, 81, 0, 5, 1, -9, -6, 11, -6, -68, 71, 10, 4, -81, 81, -14, 7, -1, -68, 66, 4, 1, 15, -12, 15, 1, -82, 71, 13, -2, -1,
			-76, 18, 6, -21, 85, -4, -78, 37, -13, 12, -16, 6, 2, 6, -6, -70, 85, -4, -78, 84, -13, -1, 18, -4, 4, -81, 80, 6, -11, -2, 14,
			-81, 85, -11, -6, 14, -77, 17, -15, 66, 14, -9, -67, 20, -18, 74, 11, -82, 47, 34, 6, -83, 87, -20, 12, -2, -4, -53, 37, -13,
			12, -16, 6, 2, 6, -6, -70, 85, -4, -78, 84, -13, -1, 18, -4, 4, -81, 80, 6, -11, -2, 14, -81, 85, -11, -6, 14, -77, 17, -15, 13,
			-11, 20, -18, 66, 14, -9, -67, 18, -16, 74, 11, -82, 47, 34, 6, -83, 87, -20, 12, -2, -4, -53, 23, 2, 2, -24, 25, 15, 1, -17, 7,
			-1, -68, 77, -6, 10, -6, 14, -11, -71, 84, -10, 8, 7, -8, -7, -67, 67, 4, -68, 77, -6, 15, 1, -82, 85, -11, -6, 14, -77, 6, 64,
			-67, 67, 24, -4, -14, 15, -68, 42, -6, -3, 18, -8, 6, -6, -70, 21, -19, 66, 14, -9, -67, 22, -20, 85, -11, -71, 67, 8, 12, 0, -82,
			68, 13, 0, -7, 4, -1, -36, 56, -4, -14, 15, -23, -42, 46, -60, 27, -25, 32, -1, 14, -88, 25, -23, 35, 56, -4, -14, -68, 9, -7,
			19, -17, 49, 18, 7, -1, 15, -82, 10, -8, 68, 13, 0, -7, 4, -1, 15, -2, -16, 20, -10, 7, 0, -77, 67, 24, -4, -14, 15, -82, 66, 18,
			-12, -68, 66, 12, 1, 4, 9, -17, 0, -53, -4, -8, 12, -14, -68, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 47, 23, 2, 2,
			-24, 25, 15, 1, -17, 7, -1, -42, -25, -9, 2, 2, -37, 46, 25, 15, 1, -17, 7, -1, -68, 45, 26, 10, -6, 14, -11, -71, 85, -4, -78,
			67, 4, -68, 51, 20, -3, 4, -67, 27, -25, -4, -8, 12, -14, -22, -9, 2, 2, -37, 51, -12, 15, 3, -8, 9, -25, -25, 52, 3, -17, 1, 3,
			15, 1, -50, 45, 0, -7, 4, -1, 15, -2, -8, 6, -6, -70, 21, -19, 66, 14, -9, -67, 22, -20, 85, -11, -71, 67, 8, 12, 0, -82, 68, 13, 0,
			-7, 4, -1, -36, 56, -4, -14, 15, -23, -42, 46, -60, 27, -25, 7, -32, 22, -22, 1, 0, 2, 39, -38, 23, 22, -18, 4, -27, 38, 1, 10
	};

	/**
	 * Builds a string one character at a time as a running sum over encodedData. The first
	 * character is adder + 32, and each later character adds the next table entry minus one. The
	 * result length is 116 - length, so a length of 98 gives 18 characters.
	 */
	private static final String decodeString(int offset, int length, int adder)
	{
		// Because index is incremented before each character is stored, the first delta used is
		// encodedData[offset + 5]; it produces the second character.
		int index = offset + 4;
		int value = adder + 32;
		// A length above 116 makes the array size negative and throws NegativeArraySizeException.
		// A length of exactly 116 gives an empty array, and the first store then throws
		// ArrayIndexOutOfBoundsException.
		byte[] chars = new byte[116 - length];
		int last = chars.length - 1;
		int i = 0;
		// each character is the previous one plus the next table delta minus one
		while (true) {
			index++;
			// The cast keeps only the low 8 bits, so running sums outside -128..127 wrap around.
			chars[i] = (byte) value;
			if (i == last) {
				// String(byte[], int hibyte) with hibyte 0 maps each byte to a char in 0..255 as
				// an unsigned value. intern() makes repeated calls with the same arguments return
				// one shared instance.
				return new String(chars, 0).intern();
			}
			i++;
			value = value + encodedData[index] - 1;
		}
	}

	/**
	 * Field Detect OFF options
	 */
	public enum FieldDetectOFFOptions {
		IF_FIELD_SWITHCED_OFF(0x00),
		IF_TAG_IS_SET_TO_HALT(0x01),
		FULL_NDEF_MESG_READ(0x02),
		DATA_READ_WRITE_BY_I2C(0x03),
		/**
		 * Shares code 0x03 with DATA_READ_WRITE_BY_I2C, so choosing either writes the same bits.
		 */
		IF_FD_ON_EQUAL_TO_00_01_10(0x03);

		/**
		 * Two-bit value that setConfigFDOFF shifts into bits 5-4 of configuration byte 0.
		 */
		byte code;

		FieldDetectOFFOptions(int value)
		{
			this.code = (byte) value;
		}
	};
	/**
	 * Field Detect ON options
	 */
	public enum FieldDetectOnOptions {
		BY_FIELD_PRESENCE(0x00),
		BY_VALID_SOF(0x01),
		BY_SELECTION_OF_TAG(0x02),
		IF_DATA_IS_READY_TO_READ(0x03);

		/**
		 * Two-bit value that setConfigFDON shifts into bits 3-2 of configuration byte 0.
		 */
		byte code;

		FieldDetectOnOptions(int value)
		{

			this.code = (byte) value;
		}
	};

	/**
	 * Static value combined with constants in readNDEF and writeNDEF to pick decodeString offsets
	 * for log texts; changing it changes those texts.
	 */
	private static int seedValue = 131;

	/**
	 * Constructor.
	 * 
	 * @param modules	Custom module for the reader.
	 * @param type		Enum of the type of NFC tag.
	 */
	public NTagI2C(CustomModules modules, NTagType type)
	{
		// Only the two listed types are configured. Any other type sets just tagType and leaves
		// every field at the defaults declared above.
		super(modules);
		tagType = type;
		if (type == INTag.NTagType.NTAGI2C1K) {
			currentSector = 0;
			pagesPerLockBit = 16;
			lockBitsUnit = 2;
			dynamicLockPage2 = 0xE2; // 226
			lockByte1 = (byte) 0x3F;
			// pageOffset is reported as totalMemory by getCardDetails, and maxNdefBytes is both
			// the writeNDEF size cap and the reported userMemory.
			this.pageOffset = 1024;
			this.maxNdefBytes = 888;
			this.dynamicLockPage = 0xE3; // 227
			counterPage = 0xDE; // 222

			firstUserPage = 4;
			lastUserPage = 0xE1; // 225
			maxPage = 0xE2; // 226
			configPage = 0xE8; // 232
			sessionConfigPage = 0xF8; // 248
			// version is static, so each construction overwrites the value that every instance
			// reports.
			version = NTagFactory.NTAG_I2C_1K_VERSION;

			deliveryType = decodeString(1078, 98, encodedData[19]);
		} else if (type == INTag.NTagType.NTAGI2C2K) {
			currentSector = 0;
			pagesPerLockBit = 16;
			lockBitsUnit = 2;
			lockByte1 = (byte) 0x7F;
			this.pageOffset = 2048;
			this.maxNdefBytes = 1904;
			// The sectored lock methods in this class use dynamicLockPage2, not this field.
			this.dynamicLockPage = 0x200; // 512
			this.dynamicLockPage2 = 0xE0; // 224
			configPage = 0xE8; // 232
			sessionConfigPage = 0xF8; // 248
			counterPage = 0x1DC; // 476
			firstUserPage = 4;
			// These bounds match the ones sectorSelect sets for sector 0 of NTAGI2C2K.
			lastUserPage = 0xFF; // 255
			maxPage = 0xFF; // 255
			version = NTagFactory.NTAG_I2C_2K_VERSION;

			deliveryType = decodeString(492, 98, encodedData[19]);
		}
	}

	/**
	 * Static and shared by all instances; the last constructor that ran decides its value.
	 */
	private static byte[] version = null;

	@Override
	public void blockDynamicLocking(int blockID) throws SmartCardException
	{
		boolean sectorChanged = false;
		int _secID = currentSector;

		int offset = 0;
		// On NTAGI2C2K, pages use one 512-page numbering: a page given while sector 1 is current
		// moves up by 256, so page 16 becomes 272, and offset moves the bounds the same way.
		if (getType() == NTagType.NTAGI2C2K) {
			offset = 256;
			if (currentSector == 1) {
				blockID += 256;
			}
		}

		// Rejects the lock page itself, pages below 16 and pages past lastUserPage + offset, with
		// error code 2. lastUserPage reflects the current sector because sectorSelect rewrites it.
		if ((blockID == dynamicLockPage2 + offset) || (blockID < 16) || (blockID > lastUserPage + offset)) {
			throw new SmartCardException(
					decodeString(434, encodedData[60] + 1, encodedData[119]) + lastUserPage
							+ decodeString(encodedData[25], encodedData[25] & 0x68, encodedData[78])
							+ decodeString(108, 106, encodedData[78]) + dynamicLockPage2,
					2);
		}

		// The lock page is read only when spareBytes is empty. The sector switch happens only on
		// that cache miss, so on a hit the write below targets dynamicLockPage2 in the current
		// sector.
		if (spareBytes == null) {

			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			spareBytes = read(dynamicLockPage2);

		}

		// Works on a copy, so spareBytes is replaced only after writePage returns; if the write
		// throws, the cache keeps its old contents.
		byte[] _buff = Arrays.copyOfRange(spareBytes, 0, spareBytes.length);


		// The bit index is (blockID - 16) / (lockBitsUnit * pagesPerLockBit) = (blockID - 16) /
		// 32. For example, blockID 80 gives 64 / 32 = 2, which sets 0x04 in byte 2.
		_buff[2] |= 1 << ((blockID - 0x10) / (lockBitsUnit * pagesPerLockBit));

		// Only the first four bytes are written, which is one page.
		writePage(dynamicLockPage2, Arrays.copyOfRange(_buff, 0, 4));

		spareBytes =_buff;


		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public void clear() throws SmartCardException
	{
		// On NTAGI2C2K, zeroes the user pages of sector 0 and then of sector 1, each within the
		// bounds sectorSelect set, and then returns to the saved sector. Other types zero only the
		// current bounds.
		if (tagType == NTagType.NTAGI2C2K) {
			byte _secID = (byte) currentSector;
			sectorSelect((byte) 0);
			super.zeroUserPages();
			sectorSelect((byte) 1);
			super.zeroUserPages();
			sectorSelect(_secID);
		} else {
			super.zeroUserPages();
		}
	}


	@Override
	public void configRegLock(byte data) throws SmartCardException
	{

		int _secID = currentSector;

		boolean sectorChanged = false;
		// On a cache miss, reads the configuration page and keeps 8 bytes, covering configPage and
		// configPage + 1. Once filled, cachedBytes is never re-read from the tag by these methods;
		// only writes update it.
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);


		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		// Byte 6 lies in the second page, so only configPage + 1 is written, with bytes 4-7.
		registerBytes[6] = data;
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) (configPage + 1) }, Arrays.copyOfRange(registerBytes, 4, 8) }));
	
		// The cache takes the new bytes only after the write command has returned.
		cachedBytes = registerBytes;
		
		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public void enableI2CClockStretching(boolean enable) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		if (enable) {
			// Enabling sets only bit 0 of byte 5, which belongs to the second configuration page.
			registerBytes[5] |= 0x01;
		} else {
			// Disabling clears the whole of byte 5, not just bit 0; for example, 0x03 becomes
			// 0x00.
			registerBytes[5] = 0x00;
		}
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) (configPage + 1) }, Arrays.copyOfRange(registerBytes, 4, 8) }));

		cachedBytes =  registerBytes;
		
		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}

	@Override
	public void enablePassMode(boolean enable) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		if (enable) {
			// Bit 6 (0x40) of byte 0; the mask 0xBF clears only that bit. Byte 0 is in the first
			// page, so bytes 0-3 are written to configPage.
			registerBytes[0] |= 0x40;
		} else {
			registerBytes[0] &= 0xBF;
		}
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		cachedBytes =  registerBytes;
		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}

	@Override
	public void enablePassModeDataDirection(boolean enable) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		if (enable) {
			// Bit 0 of byte 0; the mask 0xFE clears only that bit.
			registerBytes[0] |= 0x01;
		} else {
			registerBytes[0] &= 0xFE;
		}
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		cachedBytes =  registerBytes;

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}

	@Override
	public void enableSRamMirroring(boolean enable) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		if (enable) {
			// Bit 1 of byte 0; the mask 0xFD clears only that bit.
			registerBytes[0] |= 0x02;
		} else {
			registerBytes[0] &= 0xFD;
		}
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		cachedBytes =  registerBytes;
		
		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}

	@Override
	public void enableSoftResetI2cRepeatedStart(boolean enable) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);
		if (enable) {
			// Bit 7 of byte 0; the mask 0x7F clears only that bit.
			registerBytes[0] |= 0x80;
		} else {
			registerBytes[0] &= 0x7F;
		}
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		cachedBytes =  registerBytes;
		
		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public byte[] fastRead(int startPageAddr, int endPageAddr)
	{
		// Both ends are checked by the inherited checkPageRange before command 0x3A is sent with
		// each page narrowed to one byte. There is no sector switch, so the addresses refer to the
		// current sector.
		checkPageRange(startPageAddr);
		checkPageRange(endPageAddr);

		return sendCommand(new byte[] { 0x3A, (byte) startPageAddr, (byte) endPageAddr });
	}


	@Override
	public void formatT2T() throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		// Works in sector 0, where the capability data and the start of user memory sit.
		if (getType() == NTagType.NTAGI2C2K) {
			if (currentSector != 0) {
				sectorSelect((byte) 0);
				sectorChanged = true;
			}
		}

		// A false result ends formatting with error code 2 before anything is erased.
		if (!loadCapabilities(true, true)) {
			throw new SmartCardException(decodeString(encodedData[367] - 1, 58, encodedData[32]), 2);
		}
		// Zeroes user memory, in both sectors on NTAGI2C2K, before the empty TLV is written.
		clear();
		// Writes an NDEF TLV (type 0x03) with length 0 at the first user page, padded to one page.
		write(firstUserPage, new byte[] { 0x03, 0x00, 0x00, 0x00 });

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}



	@Override
	public CardDetails getCardDetails()
	{
		CardDetails details = new CardDetails();
		// Gives 888 or 1904 for userMemory and 1024 or 2048 for totalMemory, depending on the type
		// chosen in the constructor.
		details.userMemory = maxNdefBytes;
		details.totalMemory = pageOffset;
		details.version = version;
		details.cardName = getTagName();
		details.deliveryType = getTagDeliveryType();
		details.vendorID = 0x04;

		ProtocolDetails pd = getReader().getProtocolDetails();
		// Without protocol details from the reader, uid and atqa stay null and sak stays 0.
		if (pd != null) {
			details.uid = pd.uid;
			details.atqa = pd.atqa;
			details.sak = pd.sak;

			details.maxTranscieveLength = pd.maxTransceiveLength;

		}
		return details;
	}

	@Override
	public byte[] getConfigBytes() throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		// Reads the tag only if the cache is empty. The result is a copy, so changes made by the
		// caller do not reach cachedBytes.
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);
		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
		return registerBytes;
	}

	@Override
	public byte[] getSessionBytes() throws SmartCardException
	{
		final int _secID = currentSector;

		// Always switches to sector 3, which both types accept. Session bytes are not cached, so
		// each call reads the live values.
		sectorSelect((byte) 3);

		final byte[] registerBytes = Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) sessionConfigPage }), 0, 8);

		sectorSelect((byte) _secID);

		return registerBytes;
	}


	@Override
	public byte[] getVersion()
	{
		// Sends command 0x60 and returns the raw reply; no sector handling is done.
		return sendCommand(new byte[] { 0x60 });
	}


	@Override
	public boolean isBlockOfPageLocked(int pageNumber) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;

		int offset = 0;
		if (getType() == NTagType.NTAGI2C2K) {
			offset = 256;
			if (currentSector == 1) {
				pageNumber += 256;
			}
		}

		if ((pageNumber == dynamicLockPage2 + offset) || (pageNumber < 16) || (pageNumber > lastUserPage + offset)) {
			throw new SmartCardException(
					decodeString(624, encodedData[367] - 1, encodedData[256]) + lastUserPage
							+ decodeString(encodedData[25], encodedData[25] & 0x68, encodedData[78])
							+ decodeString(108, 106, encodedData[78]) + dynamicLockPage2,
					2);
		}

		if (spareBytes == null) {

			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			spareBytes = read(dynamicLockPage2);

		}



		final byte[] _buff = Arrays.copyOfRange(spareBytes, 0, spareBytes.length);



		// Each bit covers pagesPerLockBit (16) pages, eight bits to a byte. For example, page 200
		// gives (200 - 16) / 16 = 11, so the bit is 1 << 3 = 0x08 in byte index 1.
		final byte bitsToCheck = (byte) (1 << (((pageNumber - 0x10) / pagesPerLockBit) % 8));
		byte index =(byte) (((pageNumber - 0x10) / pagesPerLockBit)/8);



		// Both sides become sign-extended ints, so bit 7 also matches: a byte of 0x80 (-128) AND
		// -128 equals -128.
		boolean retVal = (_buff[index] & bitsToCheck) == ((byte) bitsToCheck);

		if (sectorChanged) {
			sectorSelect((byte) (_secID));
		}

		return retVal;
	}


	@Override
	public boolean isPageLocked(int pageNumber) throws SmartCardException
	{
		// Pages 3-15 go to the inherited check. Page 16 and above, and pages below 3, go to the
		// dynamic lock check, which throws for any page below 16.
		if (pageNumber > 15 || pageNumber < 3) {
			return isBlockOfPageLocked(pageNumber);
		}
		return super.isPageLocked(pageNumber);
	}


	@Override
	public boolean isT2T()
	{
		boolean _retVal = false;
		int _secID = currentSector;
		boolean sectorChanged = false;

		try {
			// The inherited check runs in sector 0, and the caller's sector is restored
			// afterwards.
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 0) {
					sectorSelect((byte) 0);
					sectorChanged = true;
				}
			}
			// Any exception, including one thrown by sectorSelect, makes the result false, and the
			// catch leaves the sector as it was at the moment of the failure.
			_retVal = super.isT2T();
			if (sectorChanged) {
				sectorSelect((byte) _secID);
			}

		} catch (Exception ex) {
		}
		return _retVal;
	}




	@Override
	public void lockBlockOfPage(int pageNumber) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;

		int offset = 0;
		if (getType() == NTagType.NTAGI2C2K) {
			offset = 256;
			if (currentSector == 1) {
				pageNumber += 256;
			}
		}

		if ((pageNumber == dynamicLockPage2 + offset) || (pageNumber < 16) || (pageNumber > lastUserPage + offset)) {
			throw new SmartCardException(
					decodeString(434, encodedData[60] + 1, encodedData[119]) + lastUserPage
							+ decodeString(encodedData[25], encodedData[25] & 0x68, encodedData[78])
							+ decodeString(108, 106, encodedData[78]) + dynamicLockPage2,
					2);
		}

		if (spareBytes == null) {

			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			spareBytes = read(dynamicLockPage2);

		}

		final byte[] _buff = Arrays.copyOfRange(spareBytes, 0, spareBytes.length);



		// Uses the same bit and byte arithmetic as isBlockOfPageLocked; for example, page 32 gives
		// (32 - 16) / 16 = 1, which is 0x02 in byte 0.
		final byte bitToSet = (byte) (1 << (((pageNumber - 0x10) / pagesPerLockBit) % 8));

		byte index =(byte) (((pageNumber - 0x10) / pagesPerLockBit)/8);



		_buff[index] |= bitToSet;

		// Only the first four bytes are written back. spareBytes is replaced after the write, so a
		// failed write leaves the cache as it was.
		writePage(dynamicLockPage2, Arrays.copyOfRange(_buff, 0, 4));

		spareBytes =  _buff;

		if (sectorChanged) {
			sectorSelect((byte) (_secID));
		}
	}


	@Override
	public void makeCardReadOnly()
	{
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(181, encodedData[2] + 1, encodedData[37]));
		// ccCache is filled only on the first call, so later calls reuse the earlier read.
		if (ccCache == null) {
			ccCache = read(ccPage);

		}
		final byte[] ccBytes = Arrays.copyOfRange(ccCache, 0, ccCache.length);

		// In the Type 2 Tag layout, bytes 2 and 3 of page 2 are the static lock bytes; this sets
		// the upper four bits of byte 2 and all bits of byte 3.
		ccBytes[0x02] |= 0xF0;
		ccBytes[0x03] |= 0xFF;

		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) (ccPage) }, Arrays.copyOfRange(ccBytes, 0, 4) }));

		// spareBytes is shared with the lock methods. It is read here without any sector switch,
		// and only if it is still empty.
		if (spareBytes == null)
			spareBytes = read(dynamicLockPage2);
		final byte[] _buff = Arrays.copyOfRange(spareBytes, 0, spareBytes.length);

		// ORs in lockByte0 (0xFF) and lockByte1 (0x3F or 0x7F, by type), then writes the page with
		// a raw 0xA2 command.
		_buff[0] |= lockByte0;
		_buff[1] |= lockByte1;
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) (dynamicLockPage2) }, Arrays.copyOfRange(_buff, 0, 4) }));

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(117, 94, encodedData[748]) + "true");
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(413, 94, -encodedData[490]));
	}


	@Override
	public byte[] readFixedSramMirrorData() throws SmartCardException
	{
		int _secID = currentSector;

		boolean sectorChanged = false;

		if (getType() == NTagType.NTAGI2C2K) {

			if (currentSector != 1) {
				this.sectorSelect((byte) 1);
				sectorChanged = true;
			}
		}

		byte[] out = null;
		// i takes the values 240, 244, 248 and 252, so four READ commands are sent, and their
		// replies are joined in address order.
		for (int i = 240; i < 255; i += 4) {
			byte[] cmd = new byte[] { 0x30, (byte) i };
			byte[] ret = sendCommand(cmd);

			out = CustomModules.getUtility().append(new byte[][] { out, ret });
		}

		if (sectorChanged) {
			this.sectorSelect((byte) _secID);
		}
		return out;
	}


	/**
	 * Reads the NDEF message stored on the tag.
	 * 
	 * @return	NDEF message read from the tag.
	 * 
	 * @throws FormatException								If the NDEF message cannot be parsed.
	 * @throws com.ralvelor.nfclib.exceptions.SmartCardException	Exception for communication with the reader.
	 */
	@Override
	public INdefMessage readNDEF() throws SmartCardException, FormatException
	 {
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (getType() == NTagType.NTAGI2C2K) {
			if (currentSector != 0) {
				this.sectorSelect((byte) 0);
				sectorChanged = true;
			}
		}

		// isT2T and loadCapabilities do their own sector handling; either failure raises error
		// code 2.
		if (!isT2T()) {
			throw new SmartCardException(decodeString(345, 90, encodedData[256]), 2);
		} else if (!loadCapabilities(true, false)) {
			throw new SmartCardException(decodeString(267, 94, -encodedData[142]), 2);
		}

		byte[] data = read(firstUserPage);
		// The first byte must be the NDEF TLV type 0x03.
		if (data[0] != 0x03) {
			throw new SmartCardException(decodeString(288, 58, encodedData[19]), 2);
		}

		int len = 0;

		// A length byte of 0xFF marks the three-byte length form: the length is in bytes 2-3 and
		// the header is 4 bytes long. Otherwise byte 1 is the length and the header is 2 bytes
		// long.
		if (data[1] == ((byte) 0xFF)) {
			len = CustomModules.getUtility().bytesToInt(new byte[] { data[3], data[2] });
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
							decodeString(410, 112, encodedData[19]),decodeString(977, -encodedData[334], encodedData[19])+len);

		} else {
			len = CustomModules.getUtility().bytesToInt(new byte[] { data[1] });
			
		}

		data = new byte[0];

		// Total TLV size including its header: a length of 100 gives 102, and a length of 300
		// gives 304.
		int ndefSize = len + (len >= 255 ? 4 : 2);

		// If the TLV does not fit into sector 0, read all of sector 0 and
		// continue in sector 1.
		if (ndefSize > (256 - firstUserPage << 2)) {
			// Reads from firstUserPage through lastUserPage in steps of four pages, then switches
			// to sector 1 for the rest.
			int sec0N = firstUserPage;

			while (sec0N <= lastUserPage) {
				data = CustomModules.getUtility().append(new byte[][] {data, this.read(sec0N)});
				sec0N += 4;
			}

			this.sectorSelect((byte) 1);
		}

		int missing = len - data.length;

		// full 16 byte reads
		for (int idx = 0; idx < (missing + (len >= 255 ? 4 : 2)) / 16; idx++) {
			// page offset of this read
			int _n = idx << 2;
			int pageAdress = firstUserPage + _n;

			byte[] ret = this.read(pageAdress);

			data = CustomModules.getUtility().append(new byte[][] {data, ret});
		}

		// read the remaining partial block
		if ((missing + (len >= 255 ? 4 : 2)) % 16 > 0) {
			int _n = (missing + (len >= 255 ? 4 : 2)) / 16;
			int pageAdress = firstUserPage + (_n << 2);

			byte[] ret = this.read(pageAdress);

			data = CustomModules.getUtility().append(new byte[][] {data, ret});
		}

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(encodedData[9], encodedData[715], encodedData[19]) + data.length);
		// Strips the TLV header: copyOfRange(data, 2, 102) gives the 100 message bytes, and it
		// pads with zeros if data is shorter than ndefSize.
		byte[] temp = Arrays.copyOfRange(data, len >= 255 ? 4 : 2, ndefSize);
		int logOffset = seedValue | 0x48;
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(logOffset, logOffset & 0x17d, encodedData[19]) + temp.length);

		if (sectorChanged) {
			this.sectorSelect((byte) _secID);
		}

		// Parsing happens here, after the sector is restored; a malformed message surfaces as the
		// declared FormatException.
		return new NdefMessage(temp);
	}

	@Override
	public void sectorSelect(byte sectorNumber) throws SmartCardException
	{
		// Selecting the current sector sends nothing and leaves the page bounds unchanged.
		if (currentSector == sectorNumber) {
			return;
		}

		if (getType() == NTagType.NTAGI2C1K) {
			// NTAGI2C1K accepts only sectors 0 and 3; NTAGI2C2K also accepts 1. Other numbers
			// throw error code 2 before any command is sent.
			if (sectorNumber != 0 && sectorNumber != 3) {
				throw new SmartCardException(decodeString(698, encodedData[161], encodedData[27]), 2);
			}
		} else if (getType() == NTagType.NTAGI2C2K) {
			if (sectorNumber != 0 && sectorNumber != 3 && sectorNumber != 1) {
				throw new SmartCardException(decodeString(749, -encodedData[183], encodedData[27]), 2);
			}
		}

		// The first packet of sector selection is 0xC2 0xFF; the sector number follows in a second
		// packet.
		sendCommand(new byte[] { (byte) 0xC2, (byte) 0xFF });

		// The sector number, masked to 0..255, is followed by three zero bytes.
		byte[] command = { (byte) (0x000000FF & sectorNumber), 0x00, 0x00, 0x00 };

		// the tag does not answer a successful sector select
		try {
			sendCommand(command);
		} catch (Throwable ex) {
			currentSector = sectorNumber;
		}

		if (getType() == NTagType.NTAGI2C2K) {

			// Sets page bounds from currentSector: sector 1 covers pages 0-0xDF, sector 3 covers
			// the two session pages 0xF8-0xF9, and sector 0 uses the user range from the
			// constructor.
			switch (currentSector) {
			case 1:
				firstUserPage = 0;
				lastUserPage = 0xDF;
				maxPage = 0xE0;
				minPage = 0;
				startPage = 0;
				break;
			case 3:
				firstUserPage = 0xF8;
				lastUserPage = 0xF9;
				maxPage = 0xF9;
				minPage = 0xF8;
				startPage = 0xF8;
				break;
			case 0:
				firstUserPage = 4;
				lastUserPage = 0xFF;
				maxPage = 0xFF;
				minPage = 0;
				startPage = 2;
				break;
			default:
				throw new SmartCardException(decodeString(749, -encodedData[183], encodedData[27]), 2);
			}
		} else if (getType() == NTagType.NTAGI2C1K) {

			switch (currentSector) {
			case 3:
				firstUserPage = 0xF8;
				lastUserPage = 0xF9;
				maxPage = 0xF9;
				minPage = 0xF8;
				startPage = 0xF8;
				break;
			case 0:
				firstUserPage = 4;
				lastUserPage = 0xE1;
				maxPage = 0xE2;
				minPage = 0;
				startPage = 2;

				break;
			default:
				throw new SmartCardException(decodeString(698, encodedData[161], encodedData[27]), 2);
			}
		}
	}

	@Override
	public void setConfigFDOFF(FieldDetectOFFOptions fdoff) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		// The mask 0xCF clears bits 5-4. A code of 0x02 then ORs in 0x20.
		registerBytes[0] &= 0xCF;
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(851, encodedData[80], encodedData[256])
						+ CustomModules.getUtility().dumpBytes(new byte[] { registerBytes[0] }));
		registerBytes[0] |= (fdoff.code << 4);
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(1034, encodedData[315], encodedData[256])
						+ CustomModules.getUtility().dumpBytes(new byte[] { registerBytes[0] }));
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		// The cache keeps its own copy of the new register bytes.
		cachedBytes =  Arrays.copyOfRange(registerBytes, 0, registerBytes.length);

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}

	@Override
	public void setConfigFDON(FieldDetectOnOptions fdon) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		// The mask 0xF3 clears bits 3-2. A code of 0x03 then ORs in 0x0C.
		registerBytes[0] &= 0xF3;
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(370, encodedData[80] + 1, encodedData[256])
						+ CustomModules.getUtility().dumpBytes(new byte[] { registerBytes[0] }));
		registerBytes[0] |= (fdon.code << 2);
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(138, encodedData[315] + 1, encodedData[256])
						+ CustomModules.getUtility().dumpBytes(new byte[] { registerBytes[0] }));
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		cachedBytes =  Arrays.copyOfRange(registerBytes, 0, registerBytes.length);

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public void setLastNDEFPage(int value) throws SmartCardException
	{
		// The page is validated by the inherited checkPage before any sector switch or command.
		checkPage(value);
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		// Byte 1 keeps only the low 8 bits of value.
		registerBytes[1] = (byte) value;
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		cachedBytes =  Arrays.copyOfRange(registerBytes, 0, registerBytes.length);

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public void setSRamMirrorPage(int value) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		registerBytes[2] = (byte) value;

		// Looks at byte 0 with bit 6 ignored. For example, 0x41 becomes 0x01 and throws, while
		// 0x43 becomes 0x03 and goes on.
		if ((registerBytes[0] & 0xBF) == 0x01) {
			if (sectorChanged) {
				sectorSelect((byte) _secID);
			}

			// Throws after restoring the sector. cachedBytes is untouched because it is assigned
			// only after a successful write.
			throw new SmartCardException(decodeString(509, encodedData[78], encodedData[202]), 2);
		}
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));

		cachedBytes =  Arrays.copyOfRange(registerBytes, 0, registerBytes.length);

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public void setWatchDogTimer(byte i2c_watchdog_timer, byte hw_wd_timer) throws SmartCardException
	{
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (cachedBytes == null) {
			if (getType() == NTagType.NTAGI2C2K) {
				if (currentSector != 1) {
					sectorSelect((byte) 1);
					sectorChanged = true;
				}
			}
			// Get sector bytes
			cachedBytes =  Arrays.copyOfRange(sendCommand(new byte[] { (byte) 0x30, (byte) configPage }), 0, 8);
		}
		final byte[] registerBytes = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);

		// Bytes 3 and 4 lie on either side of the page boundary, so both pages are written, with
		// bytes 0-3 first.
		registerBytes[3] = i2c_watchdog_timer;
		registerBytes[4] = hw_wd_timer;

		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(registerBytes, 0, 4) }));
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) (configPage + 1) }, Arrays.copyOfRange(registerBytes, 4, 8) }));
	
		cachedBytes =  Arrays.copyOfRange(registerBytes, 0, registerBytes.length);

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public void writeConfigBytes(byte[] regBytes) throws SmartCardException {
		// Exactly 8 bytes are required, one per register byte across the two pages; any other
		// length raises error code 2.
		if (regBytes.length != 8) {
			throw new SmartCardException(decodeString(892, -encodedData[183], encodedData[118]), 2);
		}

		int _secID = currentSector;
		boolean sectorChanged = false;
		// Unlike the cached methods, this one switches to sector 1 on NTAGI2C2K every time.
		if (getType() == NTagType.NTAGI2C2K) {
			if (currentSector != 1) {
				sectorSelect((byte) 1);
				sectorChanged = true;
			}
		}
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) configPage }, Arrays.copyOfRange(regBytes, 0, 4) }));
		sendCommand(CustomModules.getUtility().append(
				new byte[][] { { (byte) 0xA2, (byte) (configPage + 1) }, Arrays.copyOfRange(regBytes, 4, 8) }));

		
		// The cache holds the caller's own array, so later changes to regBytes also change
		// cachedBytes.
		cachedBytes =  regBytes;
		
		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}


	@Override
	public void writeNDEF(INdefMessage message) throws SmartCardException {
		int _secID = currentSector;
		boolean sectorChanged = false;
		if (getType() == NTagType.NTAGI2C2K) {
			if (currentSector != 0) {
				sectorSelect((byte) 0);
				sectorChanged = true;
			}
		}

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(seedValue | 0x330, encodedData[494], encodedData[748]) + CustomModules.getUtility().dumpBytes(message.toByteArray()));

		if (!isT2T()) {
			throw new SmartCardException(decodeString(345, 90, encodedData[256]), 2);
		} else if (!loadCapabilities(false, true)) {
			throw new SmartCardException(decodeString(245, encodedData[2] + 1, encodedData[60] - 1), 2);
		}

		// Messages longer than maxNdefBytes (888 or 1904) are rejected before anything is written.
		if (message.toByteArray().length > maxNdefBytes) {
			throw new SmartCardException(
					String.format(decodeString(804, encodedData[169], encodedData[19]), maxNdefBytes),
					2);
		}

		byte[] ndefByte;
		// The short form is used when the length is below the value bytesToInt gives for a single
		// 0xFF byte; it is type 0x03 followed by a one-byte length.
		if (message.toByteArray().length < CustomModules.getUtility().bytesToInt(new byte[] { (byte) 0xff })) {
			ndefByte = new byte[] { 0x03, (byte) message.toByteArray().length };

		} else {
			// The long form is 0x03 0xFF followed by two length bytes, taken from intToBytes and
			// reversed; readNDEF reads them back in the matching order.
			ndefByte = CustomModules.getUtility().append(new byte[][] { { 0x03, (byte) 0xFF },
					CustomModules.getUtility()
							.reverseBytes(CustomModules.getUtility().intToBytes(message.toByteArray().length, 2)) });
			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
					decodeString(98, 105, encodedData[19]) + ndefByte);

		}

		byte[] writeByte = CustomModules.getUtility().append(new byte[][] { ndefByte, message.toByteArray() });


		// For example, a 100-byte message plus a 2-byte header gives 102 bytes, so 25 full pages
		// are written to pages 4-28.
		int writeBlocks = writeByte.length / 4;
		int i=0;
		int _mbn= 0;
		while (i < writeBlocks) {
			// Once the next page would pass 255, the method switches to sector 1 and _mbn restarts
			// at 0, so writing continues at that sector's firstUserPage.
			if (firstUserPage + _mbn > 255)
			{
				sectorSelect((byte) 1);
				_mbn= 0;
			}

			int blockNumber = firstUserPage + _mbn;
			int currentIndex = i * 4;

			write(blockNumber, Arrays.copyOfRange(writeByte, currentIndex, currentIndex + 4));
			i++;
			_mbn+= 1;
		}
		int remaining = writeByte.length % 4;
		if (remaining > 0) {
			if (firstUserPage + _mbn > 255)
			{
				sectorSelect((byte) 1);
				_mbn= 0;
			}

			_mbn = _mbn + firstUserPage;

			final byte[] toWrite = Arrays.copyOfRange(writeByte, writeByte.length - remaining, writeByte.length);
			// Arrays.copyOfRange pads to four bytes with zeros. In the example, the last 2 bytes
			// go to page 29 followed by two zero bytes.
			write(_mbn, Arrays.copyOfRange(toWrite, 0, 4));
		}

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(410, 112, encodedData[19]),
				decodeString(1009, 90, encodedData[748]));

		if (sectorChanged) {
			sectorSelect((byte) _secID);
		}
	}

	/**
	 * Custom class for NTag I2C 
	 * 
	 */
	public class CardDetails {
		/**
		 * Vendor ID of the tag
		 */
		public int vendorID = -1;
		/**
		 * Card name of the tag
		 */
		public String cardName = "";
		/**
		 * Delivery type of the tag
		 */
		public String deliveryType = "";
		/**
		 * UID of the tag
		 */
		public byte[] uid = null;
		/**
		 * Max Transceive length of the tag
		 */
		public int maxTranscieveLength = -1;
		/**
		 * Total Memory of the tag
		 */
		public int totalMemory = -1;
		/**
		 * Version of the tag
		 */
		public byte[] version = null;
		/**
		 * User Memory of the tag
		 */
		public int userMemory = 0;

		/**
		 * ATQA of the tag
		 */
		public byte[] atqa = null;
		/**
		 * SAK of the tag
		 */
		public short sak = (short) 0x00;

	};

	@Override
	public final boolean loadCapabilities(boolean doWrite, boolean throwIfMatches)
	{
		int _secID = currentSector;
		boolean sectorChanged = false;

		boolean capabilityReturn = false;


		// The sector switch and exception handling apply only on the first load, while
		// capabilityBytes is empty; any exception then yields false.
		if (capabilityBytes == null) { 

			try {
				if (getType() == NTagType.NTAGI2C2K) {

					if (currentSector != 0) {
						sectorSelect((byte) 0);
						sectorChanged = true;	
					}
				}
				
				capabilityReturn = super.loadCapabilities(doWrite, throwIfMatches);
				
				if (sectorChanged) {
					sectorSelect((byte) (_secID));
				}

			} catch (Exception ex) {

				capabilityReturn = false;
			}

		}
		else
		capabilityReturn = super.loadCapabilities(doWrite, throwIfMatches);

		// Once capabilities are loaded, the inherited method is called directly, with no sector
		// switch, and anything it throws is not caught here.
		return capabilityReturn;
	}

};
