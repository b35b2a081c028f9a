/*
 * Wraps an Android MifareClassic tag technology behind IMFClassic and adds a small keyed-storage
 * scheme on top of raw block access. get builds an instance from a Tag and fills static fields
 * that every instance shares: the MifareClassic and NfcA technologies and the tag UID. Low-level
 * methods log through NxpLogUtils and then delegate to MifareClassic. The higher-level methods
 * (personalize, authenticate, read, write, format, updateApplicationMasterKey) log in to a sector
 * with key A and treat the first 3 bytes of its first block as a marker, followed by up to 45
 * payload bytes. personalize or authenticate must succeed before read or write, because they set
 * the authenticated sector and the marker. Messages and card names come from decodeString over the
 * encodedStrings table.
 */
package com.ralvelor.nfclib.classic;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;

import com.ralvelor.nfclib.Interface.NxpNfcLib;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.ClassicException;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.IReader;
import com.ralvelor.nfclib.utils.NxpLogUtils;
import com.ralvelor.nfclib.utils.Utilities;

import java.io.IOException;
import java.util.Arrays;

public class MFClassic implements IMFClassic {

	/**
	 * Static, so each new MFClassic, whether made by the constructor or by get, replaces the
	 * technology that every existing instance uses; all block I/O goes through it.
	 */
	protected static MifareClassic mfClassic = null;
	private int cardType;
	/**
	 * Built in the constructor from the same MifareClassic and handed out by getReader;
	 * getCardDetails reads the UID and the maximum transceive length from its protocol details.
	 */
	private LicenseChecker reader = null;
	/**
	 * Set only by get, from the NfcA view of the tag. getUID returns this same array rather than a
	 * copy, so a caller who changes it changes what later calls see.
	 */
	private static byte[] tagUid = null;
	/**
	 * Static and reassigned by both get and isClassic, so a later isClassic call on another tag
	 * changes what getTagName, getATQA, getSAK and personalizedUid talk to on existing instances.
	 */
	private static NfcA nfcA = null;
	/**
	 * Stored as a byte. authenticate, format, personalize and updateApplicationMasterKey accept
	 * sectors 1 through this value inclusive, so sector 0 is always rejected.
	 */
	private byte sectorCount;
	/**
	 * Set by format from the sector index before it zeroes the sector's data blocks.
	 */
	private int dataBlocksPerSector = 3;
	/**
	 * Session state. authenticate and personalize set all three fields, while
	 * updateApplicationMasterKey sets only the flag and the sector. read and write refuse to run
	 * while the flag is false, and write places authenticatedData in front of each payload as the
	 * marker.
	 */
	private boolean authenticated = false;
	private byte[] authenticatedData = null;
	private byte authenticatedSector = 0;
	/**
	 * Six 0xFF bytes, the key personalize uses to open a sector before it installs the caller's
	 * key.
	 */
	private byte[] factoryKey = { -0x1, -0x1, -0x1, -0x1, -0x1, -0x1 };
	/**
	 * Set together with cardType by getTagName from the SAK; in this class both values are only
	 * logged.
	 */
	private int memorySize;

	/**
	 * Overwrites the static technology field as well. sectorCount is read from the tag once, here.
	 */
	public MFClassic(MifareClassic mfClassic) {
		MFClassic.mfClassic = mfClassic;
		this.sectorCount = (byte) mfClassic.getSectorCount();
		reader = new LicenseChecker(mfClassic);
	}

	/**
	 * Returns null instead of throwing when the library activity is not registered or the tag
	 * lacks NfcA or MifareClassic; a null tag throws NullPointerException. The MifareClassic is
	 * closed before the wrapper is returned, and the static fields keep pointing at this tag until
	 * the next get.
	 */
	public static IMFClassic get(Tag tag) {
		if (tag == null) {
			throw new NullPointerException();
		}
		NxpNfcLib mNxpNfcLib = NxpNfcLib.getInstance();
		if (!mNxpNfcLib.isActivityRegistered()) {
			return null;
		}

		nfcA = NfcA.get(tag);
		if (nfcA == null) {
			return null;
		}
		// The UID is captured before the MifareClassic check. A tag that supports NfcA but not
		// MifareClassic therefore still updates tagUid even though get returns null.
		tagUid = nfcA.getTag().getId();
		MifareClassic classic = null;
		MFClassic mfc = null;
		classic = MifareClassic.get(tag);
		// Assigned before the null check, so a non-Classic tag leaves the shared static field
		// null.
		mfClassic = classic;
		if (classic == null) {
			return null;
		}
		mfc = new MFClassic(classic);
		try {
			// A close failure is only printed, and the wrapper is still returned.
			classic.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mfc;
	}

	/**
	 * Requires both NfcA and MifareClassic on the tag. Unlike get, it ignores library
	 * registration, but it still overwrites the shared static nfcA.
	 */
	public static boolean isClassic(Tag tag) {

		if (tag == null) {
			return false;
		}
		nfcA = NfcA.get(tag);
		if (nfcA == null) {
			return false;
		}

		MifareClassic classic = MifareClassic.get(tag);
		if (classic == null)
			return false;
		else
			return true;

	}

	/**
	 * The given key replaces bytes 0-5 of the trailer, and bytes 6-15 are kept as read from the
	 * card. The trailer is taken to be the last block of the sector.
	 */
	private void writeSectorTrailer(byte sector, byte[] keyB)
			throws IOException {
		byte[] sectorTrailer = null;
		// Trailer index example: in a sector of 4 blocks starting at block 8, the trailer is 8 + 4
		// - 1 = 11. The key plus the 10 kept bytes make a full 16-byte block only for a 6-byte
		// key, which every caller checks first.
		sectorTrailer = Utilities.append(
				keyB,
				Arrays.copyOfRange(
						readBlock(sectorToBlock(sector) + getBlockCountInSector(sector) - 1),
						6, 16));

		// The sector must already be authenticated with a key that may read and write the trailer;
		// every caller logs in just before this call.
		writeBlock(sectorToBlock(sector) + getBlockCountInSector(sector) - 1, sectorTrailer);

	}

	/**
	 * Logs in to the sector with key A, then checks that the first 3 bytes of its first block
	 * equal data. Arrays.equals also compares lengths, so data must be exactly 3 bytes. Bad
	 * arguments and a marker mismatch throw code 2, and card I/O errors throw code 3. A failed key
	 * A login surfaces as the ClassicException from authenticateSectorWithKeyA.
	 */
	@Override
	public void authenticate(byte sector, byte[] data, byte[] key)
			throws SmartCardException {

		if (sector <= 0 || sector > sectorCount) {
			throw new SmartCardException(decodeString(597, encodedStrings[5], encodedStrings[3])
					+ sectorCount, 2);
		}
		// A null key throws NullPointerException here rather than a SmartCardException.
		if (key.length != 6) {
			throw new SmartCardException(decodeString(872, encodedStrings[106], encodedStrings[267]),
					2);
		}

		try {
			authenticateSectorWithKeyA(sector, key);
			// check the authentication data

			if (!Arrays.equals(
					data,
					Arrays.copyOfRange(readBlock(sectorToBlock(sector) + 0), 0,
							3))) {
				// The flag is cleared before throwing, so a wrong marker also ends any earlier
				// session.
				this.authenticated = false;
				throw new SmartCardException(decodeString(154, -encodedStrings[254], -encodedStrings[211]),
						2);
			}

			// set the flags to later use this information
			this.authenticatedData = Arrays.copyOfRange(data, 0, data.length);
			this.authenticated = true;
			this.authenticatedSector = sector;

		} catch (IOException e) {

			// The I/O message is extended with a decoded suffix and tagged with code 3, the code
			// used for every wrapped IOException in this class.
			throw new SmartCardException(
					e,
					e.getMessage() + decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]),
					3);
		}
	}

	/**
	 * Throws ClassicException with code 2 when the platform login returns false. An IOException
	 * from the tag passes through unwrapped.
	 */
	@Override
	public void authenticateSectorWithKeyA(int sectorIndex, byte[] key)
			throws ClassicException, IOException {
		NxpLogUtils.d(
				decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(450, encodedStrings[29], -encodedStrings[940]) + sectorIndex);
		boolean auth = false;
		auth = mfClassic.authenticateSectorWithKeyA(sectorIndex, key);
		if (!auth) {
			throw new ClassicException(decodeString(927, -encodedStrings[254], -encodedStrings[344]), 2);
		}
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(653, encodedStrings[629], -encodedStrings[254]) + auth);
	}

	/**
	 * Mirrors authenticateSectorWithKeyA but logs in with key B, and throws the same failure code.
	 */
	@Override
	public void authenticateSectorWithKeyB(int sectorIndex, byte[] key)
			throws ClassicException, IOException {
		NxpLogUtils.d(
				decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(335, encodedStrings[72], encodedStrings[336]) + sectorIndex);
		boolean auth = false;
		auth = mfClassic.authenticateSectorWithKeyB(sectorIndex, key);
		if (!auth) {
			throw new ClassicException(decodeString(927, -encodedStrings[254], -encodedStrings[344]), 2);
		}
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(653, encodedStrings[629], -encodedStrings[254]) + auth);
	}

	@Override
	public int blockToSector(int blockIndex) {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(195, -encodedStrings[649], encodedStrings[12]) + blockIndex);
		return mfClassic.blockToSector(blockIndex);
	}

	/**
	 * As with increment and restore, the result stays in the card's transfer buffer and reaches a
	 * block only when transfer(blockIndex) is called.
	 */
	@Override
	public void decrement(int blockIndex, int value) throws IOException {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(decodeKey | 0x20a, encodedStrings[12], encodedStrings[56]) + blockIndex
						+ decodeString(884, encodedStrings[1002], encodedStrings[336]) + value);
		mfClassic.decrement(blockIndex, value);
	}

	/**
	 * Logs in with key A, zeroes the sector's data blocks starting at the first block, and then
	 * rewrites the trailer with the same key in bytes 0-5. Zeroing the first block removes the
	 * 3-byte marker, and the authenticated flag is cleared, so read and write are refused until a
	 * later authenticate or personalize succeeds.
	 */
	@Override
	public void format(byte sector, byte[] key) throws SmartCardException {
		if (sector <= 0 || sector > sectorCount) {
			throw new SmartCardException(decodeString(597, encodedStrings[5], encodedStrings[3])
					+ sectorCount, 2);
		}
		if (key.length != 6) {
			throw new SmartCardException(decodeString(872, encodedStrings[106], encodedStrings[267]),
					2);
		}
		try {
			// Sectors above 31 hold 15 data blocks plus a trailer, and lower sectors hold 3 plus a
			// trailer. The value is kept in the field.
			if (sector > 31) {
				dataBlocksPerSector = 15;// 4k card
			} else {
				dataBlocksPerSector = 3;// 1k card
			}

			authenticateSectorWithKeyA(sector, key);
			// Cleared right after login because the zero writes below destroy the marker that any
			// session depended on.
			this.authenticated = false;

			byte restoreBlock[] = new byte[16];
			Arrays.fill(restoreBlock, (byte) 0x00);

			for (int i = 0; i < dataBlocksPerSector; i++) {
				try {
					writeBlock(sectorToBlock(sector) + i, restoreBlock);
				} catch (IOException e) {
					// This inner catch wraps a failure on one block; the outer catch covers the
					// login and trailer steps.
					throw new SmartCardException(e, e.getMessage()
							+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
				}
			}

			writeSectorTrailer(sector, key);

		} catch (IOException e) {
			throw new SmartCardException(e, e.getMessage()
					+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
		}
	}

	@Override
	public int getBlockCount() {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(1122, encodedStrings[39], encodedStrings[5]) + mfClassic.getBlockCount());
		return mfClassic.getBlockCount();
	}

	@Override
	public int getBlockCountInSector(int sectorIndex) {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(decodeKey | 0x10c, encodedStrings[106], encodedStrings[5]) + sectorIndex);
		return mfClassic.getBlockCountInSector(sectorIndex);
	}

	/**
	 * Fills a CardDetails field by field and catches any RuntimeException, so a failure leaves the
	 * later fields at their defaults. An unknown SAK makes getTagName throw first, and the result
	 * then keeps cardName "", vendorID -1 and totalMemory -1. totalMemory is set only for sizes
	 * 320, 1024, 2048 and 4096.
	 */
	@Override
	public CardDetails getCardDetails() {

		CardDetails details = new CardDetails();

		try {
			details.cardName = this.getTagName();
			details.deliveryType = this.getTagDeliveryType();
			ProtocolDetails protocolDetails = getReader().getProtocolDetails();
			// Protocol details may be absent; uid and maxTranscieveLength then keep null and -1.
			if ((protocolDetails != null)) {
				details.uid = protocolDetails.uid;
				details.maxTranscieveLength = protocolDetails.maxTransceiveLength;

			}
			int size = this.getSize();
			switch (size) {
			case (320):
				details.totalMemory = 320;
				break;
			case (1024):
				details.totalMemory = 1024;
				break;
			case (2048):
				details.totalMemory = 2048;
				break;
			case (4096):
				details.totalMemory = 4096;
				break;

			}
			details.vendorID = 4;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return details;
	}

	/**
	 * Returns block 0, the first block of sector 0. This method does not log in, so sector 0 must
	 * already be authenticated for the card to return the block.
	 */
	@Override
	public byte[] getManufacturerData() throws SmartCardException {
		try {
			return readBlock(0);
		} catch (IOException e) {
			throw new SmartCardException(
					e,
					e.getMessage() + decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]),
					3);
		}
	}


	@Override
	public int getMaxTransceiveLength() {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(1107, encodedStrings[29], encodedStrings[5]) + mfClassic.getMaxTransceiveLength());
		return mfClassic.getMaxTransceiveLength();
	}

	@Override
	public int getSectorCount() {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(1010, encodedStrings[39] - 1, encodedStrings[5]) + mfClassic.getSectorCount());
		return mfClassic.getSectorCount();
	}

	@Override
	public final int getSize() {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(474, encodedStrings[52], encodedStrings[5]) + mfClassic.getSize());
		return mfClassic.getSize();
	}

	/**
	 * Picks a label by total memory size. A size of 2048 gives an empty string, and any size
	 * outside the four listed gives the default label.
	 */
	@Override
	public String getTagDeliveryType() {

		int size = this.getSize();

		String type = null;

		switch (size) {
		case (320):
			type = decodeString(994, encodedStrings[1231], encodedStrings[267]);
			break;
		case (1024):
			type = decodeString(encodedStrings[124], encodedStrings[1231], encodedStrings[267]);
			break;
		case (2048):
			type = "";
			break;
		case (4096):
			type = decodeString(decodeKey | 0x308, encodedStrings[1231], encodedStrings[267]);
			break;
		default:
			type = decodeString(907, encodedStrings[628], -encodedStrings[679]);
			break;
		}

		return type;
	}

	/**
	 * Maps the NfcA SAK byte to a name, a cardType code and a memorySize, and stores both numbers
	 * in fields as a side effect. An unlisted SAK throws RuntimeException carrying its value.
	 * Several SAKs share one result; for example, 0x08, 0x28 and 0x88 all give 1024 bytes with
	 * cardType 0.
	 */
	@Override
	public String getTagName() {
		String name = null;

		switch (nfcA.getSak()) {
		case 0x01:
			name = decodeString(943, 37, encodedStrings[267]);
			cardType = 0;
			memorySize = 1024;
			break;
		case 0x08:
			name = decodeString(943, 37, encodedStrings[267]);
			cardType = 0;
			memorySize = 1024;
			break;
		case 0x09:
			name = decodeString(encodedStrings[380], encodedStrings[227], encodedStrings[267]);
			cardType = 0;
			memorySize = 320;
			break;
		case 0x10:
			name = decodeString(1174, encodedStrings[629], encodedStrings[267]);
			cardType = 1;
			memorySize = 2048;
			break;
		case 0x11:
			name = decodeString(487, encodedStrings[629], encodedStrings[267]);
			cardType = 1;
			memorySize = 4096;
			break;
		case 0x18:
			name = decodeString(959, 37, encodedStrings[267]);
			cardType = 0;
			memorySize = 4096;
			break;
		case 0x28:
			name = decodeString(943, 37, encodedStrings[267]);
			cardType = 0;
			memorySize = 1024;
			break;
		case 0x38:
			name = decodeString(959, 37, encodedStrings[267]);
			cardType = 0;
			memorySize = 4096;
			break;
		case 0x88:
			name = decodeString(943, 37, encodedStrings[267]);
			cardType = 0;
			memorySize = 1024;
			break;
		case 0x98:
			name = decodeString(901, encodedStrings[267] - 1, encodedStrings[267]);
			cardType = 2;
			memorySize = 4096;
			break;
		case 0xB8:
			name = decodeString(901, encodedStrings[267] - 1, encodedStrings[267]);
			cardType = 2;
			memorySize = 4096;
			break;
		default:
			throw new RuntimeException(decodeString(246, encodedStrings[29], encodedStrings[227])
					+ nfcA.getSak());
		}
		NxpLogUtils
				.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
						decodeString(-encodedStrings[537], encodedStrings[628], encodedStrings[227]) + cardType);
		NxpLogUtils
				.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
						decodeString(603, encodedStrings[628], encodedStrings[3]) + memorySize);
		return name;

	}


	@Override
	public final int getType() {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(decodeKey | 0x18e, encodedStrings[52], encodedStrings[5]) + mfClassic.getType());
		return mfClassic.getType();
	}

	@Override
	public byte[] getUID() {
		NxpLogUtils.d(
				decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(640, encodedStrings[1231], -encodedStrings[679]) + Utilities.dumpBytes(tagUid));
		return tagUid;
	}

	/**
	 * Uses the same buffering as decrement: the sum is committed to a block only by transfer.
	 */
	@Override
	public void increment(int blockIndex, int value) throws IOException {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(encodedStrings[177] + 1, encodedStrings[12], encodedStrings[28]) + blockIndex
						+ decodeString(884, encodedStrings[1002], encodedStrings[336])
						+ value);
		mfClassic.increment(blockIndex, value);

	}

	/**
	 * Sets up a fresh sector. It logs in with the 0xFF factory key, writes the caller's key into
	 * bytes 0-5 of the trailer, logs in again with that key, and writes data plus 13 zero bytes to
	 * the sector's first block. The pad fills a 16-byte block only when data is 3 bytes, the same
	 * marker length that authenticate checks. On success the session fields are set, so read and
	 * write can follow directly.
	 */
	@Override
	public void personalize(byte sector, byte[] data, byte[] key)
			throws SmartCardException {

		if (sector <= 0 || sector > sectorCount) {
			throw new SmartCardException(decodeString(597, encodedStrings[5], encodedStrings[3])
					+ sectorCount, 2);
		}
		if (key.length != 6) {
			throw new SmartCardException(decodeString(872, encodedStrings[106], encodedStrings[267]),
					2);
		}

		try {
			// Cleared first so that a failure part-way through leaves no session behind.
			this.authenticated = false;
			authenticateSectorWithKeyA(sector, factoryKey);
			writeSectorTrailer(sector, key);

			// Logging in with the new key also confirms that the trailer write took effect,
			// because a failed login throws here.
			authenticateSectorWithKeyA(sector, key);

			byte[] free52 = new byte[13];
			Arrays.fill(free52, (byte) 0x00);
			// write the data, zero-padded, to block 0 of the selected sector
			writeBlock(sectorToBlock(sector) + 0,
					Utilities.append(data, free52));

			// set the flags to later use this information

			this.authenticatedData = Arrays.copyOfRange(data, 0, data.length);
			this.authenticated = true;
			this.authenticatedSector = sector;
		} catch (IOException e) {
			throw new SmartCardException(e, e.getMessage()
					+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
		}
	}

	/**
	 * Sends a raw two-byte frame, 0x40 followed by the sector, over NfcA and only logs the reply.
	 * The MifareClassic connection is closed first and reopened at the end because Android lets
	 * only one technology of a tag be connected at a time. If connect or transceive throws, the
	 * method exits with MifareClassic still closed.
	 */
	@Override
	public void personalizedUid(byte sector) throws IOException {
		byte[] buff;
		buff = new byte[] { 0x40, sector };

		NxpLogUtils
				.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
						decodeString(encodedStrings[67], -encodedStrings[254], -encodedStrings[679])
								+ Utilities.dumpBytes(buff));

		mfClassic.close();
		nfcA.connect();
		if (nfcA.isConnected() == true) {
			byte[] dataRec = nfcA.transceive(buff);
			NxpLogUtils
					.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
							decodeString(560, encodedStrings[39] - 1, encodedStrings[39] - 1)
									+ Utilities.dumpBytes(dataRec));
		} else {
			NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
					decodeString(399, encodedStrings[227], encodedStrings[123]));
		}

		nfcA.close();
		mfClassic.connect();
	}

	/**
	 * Returns length payload bytes that follow the 3-byte marker in the authenticated sector. It
	 * reads enough blocks, starting at the sector's first block, to cover 3 + length bytes, then
	 * drops the marker and cuts the result to length.
	 */
	@Override
	public byte[] read(int length) throws SmartCardException {

		byte[] recData = null;

		if (!this.authenticated) {
			throw new SmartCardException(decodeString(743, encodedStrings[106], -encodedStrings[344]),
					2);
		}

		// Three data blocks hold 48 bytes; minus the 3-byte marker, that leaves 45.
		if (length > 45) {
			// only 45 bytes can be stored
			throw new SmartCardException(decodeString(134, encodedStrings[8], encodedStrings[267]),
					2);
		}
		// get the data length and use only multiples of 16bytes
		int remainder = (length + 3) % 16;
		// For length 40, unitsReq is 2 and remainder is 11. Blocks 0 to 2 are read (48 bytes), the
		// first 3 are dropped and 40 are returned.
		int unitsReq = (int) (length + 3) / 16;
		// For length 13, 3 + 13 = 16 gives unitsReq 1 and remainder 0, so only the first block is
		// read and bytes 3-15 are returned.
		if (unitsReq > 0) {
			int counter = 0;
			for (counter = 0; counter < unitsReq; counter++) {
				try {
					recData = Utilities.append(recData,
							readBlock(sectorToBlock(authenticatedSector)
									+ counter));
				} catch (IOException e) {
					throw new SmartCardException(e, e.getMessage()
							+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
				}
			}
			if (remainder > 0) {
				try {
					recData = Utilities.append(recData,
							readBlock(counter
									+ sectorToBlock(authenticatedSector)));
				} catch (IOException e) {
					throw new SmartCardException(e, e.getMessage()
							+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
				}
			}

		} else {
			// Lengths 0 to 12 give unitsReq 0, so a single block is read; a length of 0 returns an
			// empty array.
			try {
				recData = readBlock(sectorToBlock(authenticatedSector) + 0);
			} catch (IOException e) {
				throw new SmartCardException(e, e.getMessage()
						+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
			}
		}

		// The inner copy drops the marker and the outer copy trims to length. Enough blocks were
		// read to cover 3 + length bytes, so the trim never runs past the data.
		return Arrays.copyOfRange(
				Arrays.copyOfRange(recData, 3, recData.length), 0, length);
	}

	/**
	 * Every block read in this class goes through here, so each read is logged with its index
	 * before the platform call.
	 */
	@Override
	public byte[] readBlock(int blockIndex) throws IOException {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(815, encodedStrings[42], encodedStrings[124]) + blockIndex);
		return mfClassic.readBlock(blockIndex);

	}

	@Override
	public void restore(int blockIndex) throws IOException {

		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(989, encodedStrings[380], encodedStrings[124]) + blockIndex);
		mfClassic.restore(blockIndex);

	}

	/**
	 * Sector-relative offsets elsewhere in this class come from here, so they follow the platform
	 * layout, including the larger sectors of bigger cards.
	 */
	@Override
	public int sectorToBlock(int sectorIndex) {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(1161, encodedStrings[28], encodedStrings[336]) + sectorIndex);
		return mfClassic.sectorToBlock(sectorIndex);
	}

	/**
	 * Writes a full trailer from its parts without logging in first, so the caller must already be
	 * authenticated to the sector with a key that may write it. Null parts are rejected before any
	 * card access.
	 */
	@Override
	public void setAuthConfig(int sectorIndex, byte[] keyA, byte[] access,
			byte[] keyB) throws IOException {

		int blockIndex = 0;
		byte[] trailer = null;
		if (null == keyA || null == access || null == keyB) {
			throw new IllegalArgumentException();
		}

		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(1215, encodedStrings[199], encodedStrings[17]) + sectorIndex
						+ decodeString(826, encodedStrings[267], -encodedStrings[940]) + Utilities.dumpBytes(access));
		// The trailer is the last block of the sector. The parts add up to 6 + 3 + 1 + 6 =
		// 16 bytes only when access holds 3 bytes, with 0x69 filling byte 9.
		blockIndex = sectorToBlock(sectorIndex) + getBlockCountInSector(sectorIndex) - 1;
		trailer = Utilities.append(new byte[][] { keyA, access, { 0x69 }, keyB });
		NxpLogUtils
				.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
						decodeString(283, encodedStrings[5], encodedStrings[12]));

		writeBlock(blockIndex, trailer);
	}

	/**
	 * Sends a raw frame through MifareClassic unchanged, unlike personalizedUid, which switches to
	 * NfcA.
	 */
	@Override
	public byte[] transceive(byte[] data) throws IOException {

		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(776, encodedStrings[42], encodedStrings[123]) + Utilities.dumpBytes(data));
		return mfClassic.transceive(data);
	}

	@Override
	public void transfer(int blockIndex) throws IOException {
		NxpLogUtils.i(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(689, -encodedStrings[940], encodedStrings[123]) + blockIndex);
		mfClassic.transfer(blockIndex);
	}

	/**
	 * Logs in with the old key A, writes the new key into bytes 0-5 of the trailer while keeping
	 * the rest, and logs in with the new key. It marks the session authenticated for this sector
	 * but leaves authenticatedData unchanged, so write uses whatever marker an earlier
	 * authenticate or personalize stored.
	 */
	@Override
	public void updateApplicationMasterKey(byte sector, byte[] oldKey,
			byte[] newKey) throws SmartCardException {
		if (sector <= 0 || sector > sectorCount) {
			throw new SmartCardException(decodeString(597, encodedStrings[5], encodedStrings[3])
					+ sectorCount, 2);
		}
		if (oldKey.length != 6 || newKey.length != 6) {
			throw new SmartCardException(decodeString(872, encodedStrings[106], encodedStrings[267]),
					2);
		}
		try {
			authenticateSectorWithKeyA(sector, oldKey);
			// Writing to Secter Trailler
			writeSectorTrailer(sector, newKey);
			authenticateSectorWithKeyA(sector, newKey);
			this.authenticated = true;
			this.authenticatedSector = sector;
		} catch (IOException e) {
			throw new SmartCardException(e, e.getMessage()
					+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
		}
	}

	/**
	 * Writes the stored marker followed by data, starting at the authenticated sector's first
	 * block, 16 bytes per block, and zero-pads the final partial block. Blocks past the last one
	 * written are left untouched, so read returns the new payload only up to the length the caller
	 * asks for.
	 */
	@Override
	public void write(byte[] data) throws SmartCardException {
		byte[] writeData = null;
		short offset = 0;
		if (!this.authenticated) {
			throw new SmartCardException(decodeString(1056, encodedStrings[106], -encodedStrings[344]),
					2);
		}

		// 45 bytes of data plus the 3-byte marker fill exactly three data blocks.
		if (data.length > 45) {
			// only 45 bytes can be stored
			throw new SmartCardException(decodeString(134, encodedStrings[8], encodedStrings[267]),
					2);
		}
		// With a 3-byte marker and 20 bytes of data, writeData is 23 bytes: unitsReq is 1 and
		// remainder is 7, so block 0 gets bytes 0-15 and block 1 gets bytes 16-22 followed by 9
		// zeros.
		writeData = Utilities.append(authenticatedData, data);
		// get the data length and use only multiples of 16bytes
		int remainder = writeData.length % 16;
		int unitsReq = (int) writeData.length / 16;
		byte[] blockData = new byte[16];
		if (unitsReq > 0) {
			Arrays.fill(blockData, (byte) 0x00);
			int counter = 0;
			try {
				for (counter = 0; counter < (int) writeData.length / 16; counter++) {
					// Java evaluates offset before offset += 16, so each call copies the range
					// from offset to offset + 16 and then advances offset by 16.
					writeBlock(
							(sectorToBlock(authenticatedSector) + counter),
							Arrays.copyOfRange(writeData, offset,
									offset += 16));
				}
				// a full last block leaves nothing more to write; the next block may be the sector trailer
				if (remainder > 0) {
					byte[] tempData = Arrays.copyOfRange(writeData, offset,
							offset + remainder);
					System.arraycopy(tempData, 0, blockData, 0, tempData.length);
					writeBlock(
							(counter + sectorToBlock(authenticatedSector)),
							blockData);
				}
			} catch (IOException e) {
				throw new SmartCardException(e, e.getMessage()
						+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
			}
		} else {
			// Reached when writeData is shorter than 16 bytes. The rest of blockData stays zero,
			// which pads the block.
			System.arraycopy(writeData, 0, blockData, 0, writeData.length);
			try {
				writeBlock(sectorToBlock(authenticatedSector) + 0, blockData);
			} catch (IOException e) {
				throw new SmartCardException(e, e.getMessage()
						+ decodeString(encodedStrings[8], encodedStrings[118], encodedStrings[1002]), 3);
			}

		}

	}

	/**
	 * Every block write in this class, including trailers, passes through this method and is
	 * logged with its index and bytes. MifareClassic requires exactly 16 bytes of data.
	 */
	@Override
	public void writeBlock(int blockIndex, byte[] data) throws IOException {
		NxpLogUtils.d(decodeString(697, encodedStrings[14], encodedStrings[267]),
				decodeString(544, encodedStrings[42], encodedStrings[8]) + blockIndex
						+ decodeString(782, encodedStrings[628], encodedStrings[336]) + Utilities.dumpBytes(data));
		mfClassic.writeBlock(blockIndex, data);

	}

	/* Encoded string table read by decodeString */
	private static final byte[] encodedStrings = { 117, 119, -44, 36, -13, 16, -50, 53, 0, -11, -28, 27, 21, -53, 45, 0, -7, 4, -1,
			-70, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 84, -13, -1, 18, -4, 4, -40, 38, -9, 2, 20, -87,
			27, -3, -2, -4, 18, -12, -36, 49, 29, 10, -1, -82, 19, 26, 84, -13, -1, 18, -4, 4, -29, 28, -44, 43, 4, -11,
			9, -74, 1, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 84, -13, -1, 18, -4, 4, -40, 38, -9, 2, 20,
			-61, -1, 16, -49, 43, 4, -11, 9, -39, 45, 7, -6, 7, -83, 27, -25, -1, 16, -38, 21, 24, -35, 31, -16, 14, 6,
			-15, 3, 5, 14, -16, -24, 26, 10, -6, 14, -11, -71, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 85,
			-1, -16, 14, 6, -15, 3, 5, 14, -16, -24, 26, 10, -6, 14, -11, -45, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20,
			-10, 7, 0, -77, 74, 11, -82, 83, -12, 13, 5, -11, 10, -12, 0, -67, 67, 4, 2, 10, 4, -12, -68, 88, -4, -8,
			12, -10, 6, -6, -70, 69, -2, 20, -18, -50, -1, 16, -32, 19, -1, 18, -4, 4, -46, 45, 7, -6, 7, -83, 27, -25,
			-6, -20, 35, -32, -1, -12, 15, 2, -4, 4, -12, -68, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 67,
			11, 4, -11, 9, -33, 38, -9, 2, 20, -61, -3, -2, -4, 18, -12, -36, 36, 42, -10, 19, 1, -9, -5, -66, 21, 24,
			-3, -2, -4, 18, -12, -36, 36, 42, -10, 19, 1, -9, -5, -66, 18, 27, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20,
			-10, 7, 0, -77, 39, 28, 9, 4, -6, 0, -6, -2, 4, 2, 9, -8, -3, -2, -4, 18, -12, -36, 49, 3, -2, -46, 21, 24,
			-6, -20, 35, -27, -6, 1, 87, -20, 12, 10, -15, -42, -5, 21, -54, -33, 27, -3, -2, -4, 18, -12, -36, 36, 42,
			-10, 19, 1, -9, -5, -66, 44, 27, 21, -88, 45, 26, 10, -6, 14, -11, -71, 78, 9, -1, 2, -83, 67, 4, -68, 23,
			-21, 67, 24, -4, -14, 15, -82, 77, 4, 0, -6, -56, 3, 1, 3, 15, 1, -48, 56, -4, -14, -68, 27, -12, -3, 4,
			-33, 43, 4, -11, 9, -74, 1, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 67, 11, 4, -11, 9, -33, 38,
			-9, 2, 20, -61, 1, 69, -2, 20, -18, -38, -1, -16, 14, 6, -15, 3, 5, 14, -16, -68, 49, -14, 18, -16, 13, -7,
			16, -14, 14, 2, -24, -25, 85, -1, -16, 14, 6, -15, 3, 5, 14, -16, -42, 53, 0, -11, -2, 10, 7, -10, -5, -1,
			20, -10, 7, 0, -77, 74, 11, -82, 83, -12, 13, 5, -11, 10, -12, 0, -67, 67, 4, 2, 10, 4, -12, -68, 83, -12,
			-3, 4, 6, 6, -6, -70, 69, -2, 20, -18, -50, -6, -2, 42, -10, 19, 1, -9, -5, -1, -16, 14, 6, -12, 0, 14, -81,
			49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 67, 11, 4, -11, 9, -33, 38, -9, 2, 20, -61, -5, 21, -55,
			-32, 27, -16, 14, -8, -2, 4, -5, -1, 20, -10, 7, 0, -19, -25, 21, -4, -67, 27, -25, 2, -1, 16, -12, 9, -7,
			10, 7, -83, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 67, 11, 4, -11, 9, -33, 38, -9, 2, 20, -61,
			23, 18, -20, -68, 27, -25, 19, -1, 18, -4, 4, -81, 47, 40, -7, -10, 4, 14, -81, 84, -10, 8, 7, -8, -7, -67,
			67, 4, -68, 67, 4, 16, 4, -17, 1, 10, -77, 18, -16, 66, 14, -9, -67, 20, -1, 20, -85, 71, 13, -2, -1, -76,
			68, -1, 18, -13, -67, 27, -25, -4, -8, 12, -14, -34, 43, 4, -11, 9, -74, 49, -14, 18, -16, 13, -7, 16, -14,
			14, 2, -24, -25, 67, 11, 4, -11, 9, -33, 38, -9, 2, 20, -61, -1, 16, -31, 38, -8, -10, -68, 49, -14, 18,
			-16, 13, -7, 16, -14, 14, 2, -24, -25, 53, 38, -8, -10, -42, -3, -2, -4, 18, -12, -36, 49, 29, 10, -1, -82,
			21, 24, -1, 16, -32, 23, 18, -20, -68, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 52, 23, 18, -20,
			-42, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 19, -1, 18, -4, 4, -26, 19, 12, -11, -28, 27, 21,
			-55, -32, 1, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 84, -13, -1, 18, -4, 4, -40, 38, -9, 2, 20,
			-61, -1, -16, 14, 6, -15, 7, -3, 18, -16, -68, 70, 14, 1, -2, 4, -80, 1, 1, -1, 16, -49, 43, 4, -11, 9, -39,
			45, 7, -6, 7, -42, 38, -26, 19, -1, 18, -4, 4, -81, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 84,
			-13, -1, 18, -4, 4, -40, 38, -9, 2, 20, -87, 27, 66, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 19,
			-1, 18, -4, 4, -26, 19, 12, -11, -28, 27, 21, -54, -33, 1, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24,
			-25, 84, -13, -1, 18, -4, 4, -40, 38, -9, 2, 20, -61, 11, 4, -11, 9, -22, 28, -27, 19, -1, 18, -4, 4, -81,
			49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 69, -2, 20, -18, -64, 67, 11, 4, -11, 9, -74, 27, 14, 7,
			-70, 74, 6, -10, 13, 4, 1, -12, -1, 18, -7, 14, -88, 70, 10, 8, -7, -7, 14, -16, 20, -14, 0, -67, 66, 19,
			-82, 46, -3, -2, -4, 18, -12, -36, 36, 42, -10, 19, 1, -9, -5, -54, -11, 52, -17, 11, -42, 30, -28, 11, 4,
			-11, 9, -22, 28, -27, 19, -1, 18, -4, 4, -81, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, -24, -25, 67, 11, 4,
			-11, 9, -33, 38, -9, 2, 20, -61, 1, 44, 27, 21, -62, 28, -2, 0, -6, -70, 66, 16, 1, -3, -2, -5, -1, 20, -10,
			7, 0, -77, 42, -4, -21, -3, -2, -4, 18, -12, -36, 36, 42, -10, 19, 1, -9, -5, -66, 69, -2, 20, -18, -64, 77,
			-6, 10, -6, 14, -11, -71, 78, 9, -1, 2, -83, 67, 4, -68, 77, -6, 15, 1, -82, 85, -11, -6, 14, -77, 21, 2,
			-20, 67, 24, -4, -14, 15, -68, 38, -8, -10, -68, 27, -25, 6, -10, 16, -12, 9, -7, 10, 7, -83, 49, -14, 18,
			-16, 13, -7, 16, -14, 14, 2, -24, -25, 67, 11, 4, -11, 9, -33, 38, -9, 2, 20, -61, -11, -4, -35, 9, 44, 19,
			10, -9, -67, 85, -4, -78, 68, -1, 18, -13, -58, -8, 27, -25, -3, -2, -4, 18, -12, -36, 36, 42, -10, 19, 1,
			-9, -5, -66, 46, 29, 6, -4, -6, -20, 35, -29, -4, 7, -46, 38, 52, -20, 3, 12, 5, -10, 7, 0, -77, 48, 21, 1,
			19, -2, -12, 0, -53, 1, 1 };
	/**
	 * A mutable static. Some call sites OR it with a constant to form decodeString's localKey, so
	 * changing it changes which strings those sites produce.
	 */
	private static int decodeKey = 0x71;

	/**
	 * Builds a string of 0x36 - andKey bytes. The first byte is 0x77 - startKey cut to a byte, and
	 * each later byte is derived from the previous byte and from table entries starting at index
	 * 0x4c3 - localKey, with byte wraparound. The String(byte[], int) constructor with high byte 0
	 * turns each byte into the char with the same value in 0-255, and the result is interned. A
	 * computed length of 0 makes the first store throw ArrayIndexOutOfBoundsException, and a
	 * negative length throws NegativeArraySizeException.
	 */
	private static String decodeString(int localKey, int andKey, int startKey) {
		int length = 0x36 - andKey;
		int key = 0x4c3 - localKey;
		int arrayInitialKey = 0x77 - startKey;
		byte[] isin = encodedStrings;
		byte[] decodedstring = new byte[length];
		byte initialKey = (byte) arrayInitialKey;
		boolean loop = true;
		int m = 0;
		// length now holds the last index, so the loop stores exactly the computed number of bytes
		// and stops without reading a table entry after the final byte.
		length -= 1;
		do {
			decodedstring[m] = initialKey;
			if (m == length) {
				loop = false;
				break;
			}
			initialKey += isin[key];
			// each character is the previous one plus the table delta minus one
			initialKey -= 1;
			++key;
			++m;
		} while (loop == true);
		return (new String(decodedstring, 0).intern());
	}

	@Override
	public byte[] getATQA() {
		return nfcA.getAtqa();
	}

	@Override
	public short getSAK() {
		return nfcA.getSak();
	}

	/**
	 * A plain holder filled by getCardDetails, in which -1, empty strings and null mark fields
	 * that were not set. As an inner class, each instance keeps a reference to the MFClassic that
	 * created it.
	 */
	public class CardDetails {
		public int vendorID = -1;
		public String cardName = "";
		public String deliveryType = "";
		public byte[] uid = null;
		public int maxTranscieveLength = -1;
		public int totalMemory = -1;
	};

	/**
	 * Returns the LicenseChecker made in the constructor rather than creating a new one.
	 */
	@Override
	public IReader getReader() {
		return reader;
	}

}
