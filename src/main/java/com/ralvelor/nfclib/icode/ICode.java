/*
 * Talks to a vicinity tag through the module's transceive channel and works out the tag's memory
 * layout when constructed. rawCmd builds every frame: a command byte, a flag byte, an optional
 * extra UID byte, the stored UID and the parameters. It sends the frame through transceive, checks
 * the reply's status byte and strips it. The constructor asks for extended system info and parses
 * the block count and size from it, then adjusts both from two UID bytes, and falls back to block
 * and security reads when no system info arrived. Static tables map error codes and tag types to
 * text and numbers, and getCardDetails combines them with the reader's protocol details; checked
 * exceptions from the channel travel unchecked through sneakyThrow.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IReader;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * Each instance holds per-tag state filled in by the constructor: UID, system info, block geometry
 * and the tag-lost flag. The static maps are shared by all instances and are only read after class
 * initialization.
 */
public class ICode implements IICode {
	/**
	 * Keys for the static maps. Every constant has a name entry, while SLI_SHC, SLI_LHC and
	 * UNKNOWN have neither a delivery type nor a memory size.
	 */
	public enum Icodetype {
		SLI, SLI_S, SLI_SHC, SLI_L, SLI_LHC, SLIX, SLIX_S, SLIX_L, SLIX2, UNKNOWN
	}

	/**
	 * Snapshot filled by getCardDetails. The values -1, empty strings and null mark data that was
	 * not supplied, which is what the reader-derived fields keep when the reader has no protocol
	 * details.
	 */
	public class CardDetails {
		public int vendorID = -1;
		public Icodetype cardType;
		public String cardName = "";
		public String deliveryType = "";
		public byte[] uid = null;
		public int maxTranscieveLength = -1;
		public int userMemory = 0;
		public byte[] cardSystemInfo = null;
		public byte dsfid = 0;
		public byte nfcVResponseFlags = -1;

		/**
		 * Holds the enclosing instance in a named field; as an inner class it also has the
		 * implicit reference.
		 */
		private ICode owner = ICode.this;
	}

	/**
	 * Request-flag values from 0xA0 to 0xDF, this one and the fast variant included, make rawCmd
	 * insert an extra UID byte into the frame.
	 */
	protected static final byte NFCV_CMD_INVENTORY_READ = (byte) 0xA0;

	protected static final byte NFCV_CMD_READ_MULTIPLE = (byte) 0x23;

	protected static final byte NFCV_CMD_FAST_INVENTORY_READ = (byte) 0xA1;

	protected static final byte NFCV_CMD_GET_SECURITY = (byte) 0x2C;

	protected static final int NFCV_MAX_RETURN_SIZE = 254;

	/**
	 * Set from ProtocolDetails in the constructor. rawCmd copies it into every frame and the
	 * constructor reads bytes 5 and 6, so it must be non-null with at least seven bytes.
	 */
	protected byte[] mUid = null;

	/**
	 * Set by the constructor after a probe fails with IOException: true when the follow-up UID
	 * command also fails.
	 */
	protected boolean mTagLost = false;

	/**
	 * Extended system-info reply with the status byte already removed, so index 0 is the
	 * info-flags byte. It stays null when that request fails, and that null is what enables the
	 * fallback probes.
	 */
	protected byte[] mSysInfo = null;

	protected boolean mDsfidSupported = false;

	/**
	 * Starts at 0xFF and is only logged; the system-info parse moves past the DSFID byte without
	 * storing it.
	 */
	protected byte mDsfid = (byte) 0xFF;

	protected boolean mAfiSupported = false;

	/**
	 * -1 until system info reports an AFI byte, then 0 to 255.
	 */
	protected int mAfi = -1;

	/**
	 * Bytes per block, taken from system info, adjusted by the UID rules or measured from a block
	 * read. writeSingleBlock sizes its buffer from it, so a value of 0 leaves room only for the
	 * block number.
	 */
	protected int mBlockSize = 0;

	/**
	 * Number of blocks. System info stores the count minus one, so a stored 0x1B means 28.
	 */
	protected int mNumBlocks = 0;

	/**
	 * IC reference byte from system info, or -1 when the info flags do not announce it.
	 */
	protected int mIcRef = -1;

	protected String mIcType = null;

	protected int mCustomerId = -1;

	protected double mCapacitance = -1.0F;

	protected String mMemSize = null;

	protected String mInfineonInfo = null;

	protected Icodetype mType;

	private int reserved = 0;
	/**
	 * Supplies the logger and the transceive channel to every method that logs or talks to the
	 * tag.
	 */
	CustomModules modules;

	/**
	 * Delta table read by decodeString. Every text the class uses is rebuilt from a start value
	 * plus a run of these entries, and some entries are also passed as numeric arguments, so
	 * changing or moving any value alters those texts.
	 */
	private static final byte[] encodedTable = new byte[] { 90, -111, -37, -22, 21, -2, -68, 68, 13, -1, 1, -11, 14, -9,
			-67, 74, 11, -82, 79, 2, 6, -83, 83, -12, -1, 13, -7, 8, -4, 11, -13, 0, -55, -11, 71, 10, 4, -81, 70, 20,
			-22, 13, 4, -3, -6, -42, -25, 66, -64, 71, 10, 4, -4, -11, 20, -83, 70, 14, 1, -2, 4, -81, 80, -11, 1, 19,
			-2, 1, -12, 0, -53, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 78, -43, 38, 4, -21, 35, -4, 1, 0, 4, 3,
			-14, 0, -67, 1, 30, 21, -2, -68, 84, -2, -10, -1, 7, -2, 4, -3, 0, -67, 67, 11, 4, -11, 9, -74, 88, -21, 19,
			-82, 79, 2, 6, -83, 84, 3, -17, 1, 3, 15, 1, -12, 16, -8, 1, 14, -88, 81, 3, -2, -7, 12, -16, 13, 1, -7, 0,
			-53, 6, 9, -20, 12, -2, -4, -17, 20, 15, -2, 0, 0, 6, -13, -42, -25, 1, 83, -12, 15, -2, -79, 80, -12, 9, -4,
			-1, 18, -83, 74, 11, -82, 70, 13, 5, -19, 12, -75, 85, -4, -78, 79, 8, -8, 1, 6, -2, -1, 9, -24, 20, -3, 4,
			-16, 35, -4, 1, 0, 4, 3, -57, -25, 53, 14, 7, -26, 36, 5, 2, -71, -11, 79, 2, -78, 72, -1, 16, -32, 19, -1,
			19, -2, -8, 12, 6, -88, 83, -12, 15, -2, 0, 0, 6, -13, -5, 13, -10, 2, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7,
			-44, -25, 78, -35, 27, -16, 20, 2, -69, 1, 1, 1, 1, 1, 1, 1, 1, 30, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7,
			-44, -25, 72, -1, 16, -32, 39, -5, 2, -14, 9, -35, 38, -7, 10, 6, -2, -1, 9, -24, 20, -3, 4, -16, 35, -4, 1,
			0, 4, 3, -57, -25, 78, -42, 43, 4, -11, 9, -23, 23, 18, -20, -68, 30, -28, 21, -2, -68, 84, -2, -10, -1, 7,
			-2, 4, -3, 0, -67, 67, 11, 4, -11, 9, -74, 74, 11, -82, 77, 4, -11, 9, -5, 0, -67, 66, 14, -9, -67, 74, 12, 0,
			-82, 68, 13, 0, 7, -14, 10, 7, -83, 68, -1, 14, 1, 2, 6, -83, 67, 4, -68, 68, 6, -6, 14, -6, -1, 0, -53, 6,
			-2, -1, 9, -24, 20, -3, 4, -16, 35, -4, 1, 0, 4, 3, -57, -25, 53, 14, 7, -26, 36, 5, 2, -71, -11, 79, 2,
			-78, 83, -12, -3, 4, -22, 41, -8, 9, -10, 8, -3, -6, -34, 43, 4, -11, 9, 9, -82, 83, -12, 15, -2, 0, 0, 6,
			-13, -6, -25, 34, -29, -1, -2, 3, -1, 16, -48, 31, 18, -13, -26, 38, -7, 10, -78, 71, 7, -10, 7, 13, -56,
			-25, -16, 23, -51, 43, -8, -41, -25, 68, 11, -8, -38, -12, 73, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44,
			-25, 79, 8, -7, -10, 11, 4, -11, 9, 9, -53, 81, -14, 18, -16, 13, 7, -56, -25, 21, -2, -68, 68, 13, -1, 1,
			-11, 14, -9, -67, 74, 11, -82, 79, 2, 6, -83, 84, 3, -4, 1, 0, 4, 3, -14, 0, -55, -11, 74, -58, 56, -54, -13,
			85, -11, -2, -68, 83, -12, 13, 5, -15, 15, 2, -83, 68, 13, -10, 2, -68, 74, 11, -82, 79, 2, 6, -83, 83, -12,
			-1, 13, -7, 8, -4, 11, -13, 0, -53, -6, -25, 34, -32, -1, 1, 3, 20, 15, -2, 0, 0, 6, -13, -42, -25, 60, 20,
			8, -8, 1, -14, -5, 13, -10, 2, -36, 52, -6, -2, -27, 39, -10, -4, 11, 4, -11, 9, 4, 8, -7, -50, -25, -5, 13,
			-10, 2, -36, 52, -6, -2, -5, 13, -10, 2, -36, 52, -6, -2, -27, 39, -16, 23, -51, 43, -8, -67, 49, -14, 18,
			-16, 13, -7, 16, -14, 14, 2, -24, -25, 79, -7, -2, -12, -18, 43, -8, -67, 27, -5, 13, -10, 2, -36, 52, -6,
			-2, -27, 32, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 78, -7, 9, 3, 4, 8, -53, 45, 4, 1, -12, -1, 18,
			-10, 7, 0, 67, -14, 18, 2, -13, -17, 39, -5, 2, -14, 9, -35, 38, -7, 10, -78, 78, -25, 39, -5, -41, 38, -7,
			10, -52, -25, 17, 73, 6, 9, -20, 12, -2, -4, -17, 20, 15, -2, 0, 0, 6, -13, -42, -25, 54, 26, -2, 4, 2, 9,
			-8, -77, 38, 46, 1, -2, 4, -67, 6, 9, -20, 12, -2, -4, -17, 20, 15, -2, 0, 0, 6, -13, -42, -25, 6, 4, -46,
			-25, -11, 19, -7, -48, -25, -16, 23, -51, 43, -8, -41, -25, 83, 2, -2, -50, -12, 73, 6, 9, -16, 10, 7, -4,
			4, 8, -88, 71, 7, -10, 7, 13, -56, -25, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 78, -23, 21, -4, -38,
			-12, 73, -2, 20, -18, -38, -25, 6, -2, -1, 9, -24, 20, -3, 4, -16, 35, -4, 1, 0, 4, 3, -57, -25, 53, 14, 7,
			-26, 36, 5, 2, -71, -11, 79, 2, -78, 83, -12, -3, 4, -16, 23, 6, -6, 6, -6, -34, 43, 4, -11, 9, -74, 83, -12,
			15, -2, 0, 0, 6, -13, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 68, 6, -2, -1, 9, -24, 20, -3, 4, -16,
			35, -4, 1, 0, 4, 3, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 68, 13, 0, 1, -8, -1, 18, 6, -2, -1, 9,
			-24, 20, -3, 4, -16, 35, -4, 1, 0, 4, 3, -57, -25, 67, 11, 4, -11, 9, -74, 84, -13, -1, 19, -2, -8, 12, 6,
			-88, 84, 2, -18, 20, 2, -1, -56, -25, 20, 15, -2, 0, 0, 6, -13, -42, -25, 6, -2, -1, 9, -24, 20, -3, 4, -16,
			35, -4, 1, 0, 4, 3, -57, -25, 78, -30, 40, -7, -42, 43, 4, -11, 9, 9, -82, 30, -28, 11, -34, 35, -12, 15,
			-13, 10, 7, -57, -25, 53, 14, 7, -70, 81, 3, -12, 15, -13, 10, 7, -82, 7, -10, 7, 13, -56, -25, -4, -8, 12,
			-14, -17, 23, 6, -6, 6, -6, -34, 43, 4, -11, 9, -74, 71, 7, -10, 7, 13, -82, 27, 77, -6, 10, -51, -25, -6,
			-25, 34, -29, -4, 1, 3, -5, 13, -10, 2, -36, 52, -6, -2, 16, -25, 39, -5, -41, 38, -7, 10, -19, -42, 46, -34,
			-25, 17, 73, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 67, 11, 4, -11, 9, 9, -9, 18, -20, -39, -16, 23,
			-51, 43, -8, -41, -25, 81, -14, 18, -16, 13, 7, -68, 63, -6, 10, -6, 14, -11, -42, -12, 73, 43, -3, -61, 5, 2,
			4, -5, 34, 14, 7, -44, -25, 81, -14, 18, 2, -13, -17, 39, -5, 2, -14, 9, -35, 38, -7, 10, -11, 19, -7, -30,
			26, 10, -6, 14, -11, -45, -25, -6, -25, 24, -5, 17, -32, -1, 21, -2, -68, 84, -2, -10, -1, 7, -2, 4, -3, 0,
			-67, 67, 11, 4, -11, 9, -74, 74, 11, -82, 79, 2, 6, -83, 66, 22, -20, 9, 4, -10, 2, 11, -6, -68, 9, 61, 12,
			-9, 15, -4, -70, 78, -83, 70, 20, -14, 11, 2, -74, 6, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 78, -40,
			48, -12, 4, -4, -38, -12, 73, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 78, -40, 48, -12, 4, -4, -16,
			35, -4, 1, 0, 4, 3, -14, 0, -38, -6, -2, 4, 2, 9, -8, 11, -34, 35, -12, 15, -13, 10, 7, -57, -25, 53, 14, 7,
			-26, 36, 5, 2, -71, -11, 83, -12, -3, 12, 1, 14, 39, -5, 2, -14, 9, -35, 38, -7, 10, -64, 1, 1, 1, 1, -13, 21,
			-2, -68, 84, -2, -10, -1, 7, -2, 4, -3, 0, -67, 67, 11, 4, -11, 9, -74, 74, 11, -82, 66, 12, 7, -12, -3, 4,
			22, -88, 77, 4, -11, 9, -5, 0, -67, 66, 14, -9, -67, 85, -11, 14, -1, -82, 68, -1, 14, 1, 2, 6, -83, 67, 4,
			-68, 77, 4, -11, 9, -5, 0, -67, 66, 7, -5, 9, 6, -63, 43, -3, -61, 5, 2, 4, -5, 34, 14, 7, -44, -25, 38, 46,
			1, -2, 4, -69, -11, 79, 2, -78, 83, -12, 15, -2, 0, 0, 6, -13, -5, 13, -10, 2, -36, 52, -6, -2, -27, 32, -3,
			-4, -5, 13, -10, 2, -36, 52, -6, -2, 16, -37, -12, -3, 4, -16, 23, 6, -6, 6, -6, -34, 43, 4, -11, 9, -74, 71,
			7, -10, 7, 13, -82, 27, 21, -2, -68, 80, 2, 5, -10, 7, 0, -77, 74, 11, -82, 79, 2, 6, -83, 84, 3, -4, 1, 0,
			4, 3, -14, 0, -53, -5, 13, -10, 2, -36, 52, -6, -2, 16, -42, 39, 26, -2, 4, 2, 9, -8, -77, 70, 14, 1, -2, 4,
			-67, -5, 13, -10, 2, -36, 52, -6, -2, 16, -42, 32, -6, -25, 34, -32, 5, -5, 3, 21, -2, -68, 84, -2, -10, -1,
			7, -2, 4, -3, 0, -67, 67, 11, 4, -11, 9, -74, 88, -21, 19, -82, 79, 2, 6, -83, 84, 3, -17, 1, 3, 15, 1, -12,
			16, -8, 1, 14, -88, 77, 4, -11, 9, -5, 0, -53, -6, -25, 24, -5, 17, -29, -4, -6, -25, 24, -5, 17, -29, -1 };

	/**
	 * Combined with constants by OR or addition to form some decodeString arguments. It must be
	 * declared above the static block, because Java runs static initializers in textual order.
	 */
	private static int seedValue = 44;

	/**
	 * Raw HashMap from a status-code Byte to message text. rawCmd looks up the second reply byte
	 * here and casts the result to String.
	 */
	private static HashMap errorNames = new HashMap();
	/**
	 * Display name for each tag type, read by getTagName.
	 */
	private static EnumMap<Icodetype, String> tagNames = null;

	private static EnumMap<Icodetype, String> deliveryTypes = null;

	/**
	 * User memory figure for each tag type, copied into CardDetails.userMemory.
	 */
	private static EnumMap<Icodetype, Integer> userMemorySizes = null;

	static {
		// Keys are Byte objects, so a lookup must box a byte the way rawCmd does; an Integer key
		// with the same value would not match.
		errorNames.put(Byte.valueOf((byte) 1), decodeString(-encodedTable[266], 513, encodedTable[88]));
		errorNames.put(Byte.valueOf((byte) 2), decodeString(encodedTable[112], encodedTable[9], encodedTable[88]));
		errorNames.put(Byte.valueOf((byte) 3), decodeString(encodedTable[262], 1489, encodedTable[88]));
		errorNames.put(Byte.valueOf((byte) 15), decodeString(encodedTable[8], 1527, encodedTable[78]));
		errorNames.put(Byte.valueOf((byte) 16), decodeString(encodedTable[614], seedValue | 0x483, encodedTable[88]));
		errorNames.put(Byte.valueOf((byte) 17), decodeString(-encodedTable[266], 1346, encodedTable[88]));
		errorNames.put(Byte.valueOf((byte) 18), decodeString(encodedTable[1150], 326, encodedTable[88]));
		errorNames.put(Byte.valueOf((byte) 19), decodeString(-encodedTable[477], 94, encodedTable[88]));
		errorNames.put(Byte.valueOf((byte) 20), decodeString(seedValue + 3, 1558, encodedTable[88]));

		// EnumMap keyed by Icodetype; a get for a type with no entry yields null.
		tagNames = new EnumMap<Icodetype, String>(Icodetype.class);
		tagNames.put(Icodetype.SLI, decodeString(encodedTable[27], 625, encodedTable[766]));
		tagNames.put(Icodetype.SLI_S, decodeString(encodedTable[35], 633, encodedTable[766]));
		tagNames.put(Icodetype.SLI_SHC,
				decodeString(encodedTable[143], encodedTable[143] | 0x250, encodedTable[766]));
		tagNames.put(Icodetype.SLI_L, decodeString(encodedTable[35], encodedTable[35] | 0x294, encodedTable[766]));
		tagNames.put(Icodetype.SLI_LHC, decodeString(encodedTable[143], 1445, encodedTable[766]));
		tagNames.put(Icodetype.SLIX, decodeString(encodedTable[116], seedValue | 0x412, encodedTable[766]));
		tagNames.put(Icodetype.SLIX_S, decodeString(encodedTable[16], seedValue | 0x5c0, encodedTable[766]));
		tagNames.put(Icodetype.SLIX_L, decodeString(encodedTable[16], 1540, encodedTable[766]));
		tagNames.put(Icodetype.SLIX2, decodeString(encodedTable[35], 1457, encodedTable[766]));
		tagNames.put(Icodetype.UNKNOWN, decodeString(encodedTable[20], 1300, encodedTable[78]));

		// Only the seven plain and X variants get an entry, so getTagDeliveryType returns null for
		// the others.
		deliveryTypes = new EnumMap<Icodetype, String>(Icodetype.class);
		deliveryTypes.put(Icodetype.SLI, decodeString(encodedTable[80], 1192, encodedTable[216]));
		deliveryTypes.put(Icodetype.SLI_L, decodeString(encodedTable[80], 1605, encodedTable[216]));
		deliveryTypes.put(Icodetype.SLI_S, decodeString(encodedTable[80], 1612, encodedTable[216]));
		deliveryTypes.put(Icodetype.SLIX, decodeString(encodedTable[80], 582, encodedTable[216]));
		deliveryTypes.put(Icodetype.SLIX_L, decodeString(encodedTable[80], encodedTable[80] | 0x430, encodedTable[216]));
		deliveryTypes.put(Icodetype.SLIX_S, decodeString(encodedTable[80], seedValue | 0x191, encodedTable[216]));
		deliveryTypes.put(Icodetype.SLIX2, decodeString(encodedTable[80], encodedTable[80] | 0x608, encodedTable[216]));

		// Values are autoboxed Integers; getCardDetails unboxes them and uses 0 for types that
		// have none.
		userMemorySizes = new EnumMap<Icodetype, Integer>(Icodetype.class);
		userMemorySizes.put(Icodetype.SLI, 112);
		userMemorySizes.put(Icodetype.SLI_L, 32);
		userMemorySizes.put(Icodetype.SLI_S, 160);
		userMemorySizes.put(Icodetype.SLIX, 112);
		userMemorySizes.put(Icodetype.SLIX_L, 32);
		userMemorySizes.put(Icodetype.SLIX_S, 160);
		userMemorySizes.put(Icodetype.SLIX2, 320);
	}

	@Override
	public IReader getReader() {
		// Reaches the reader through the transceive module on each call; no reader is cached here.
		return modules.getTransceive().getReader();
	}
	
	/**
	 * Probes the tag in a fixed order: extended system info, its parse, the UID-based overrides,
	 * then block and security reads that run only if no system info arrived. IOException and
	 * SmartCardException are logged or printed rather than thrown, so fields that could not be
	 * learned keep their defaults. The UID rules index bytes 5 and 6 directly, so a shorter UID
	 * throws ArrayIndexOutOfBoundsException out of the constructor.
	 */
	public ICode(CustomModules modules, ProtocolDetails details) {
		// Plain reference assignment, so the array is shared with details.uid.
		mUid = details.uid;
		this.modules = modules;
		try {
			// rawCmd passes on checked exceptions without declaring them
			if (false) {
				throw (IOException) null;
			}
			if (false) {
				throw (SmartCardException) null;
			}
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(encodedTable[65], 925, encodedTable[766]));
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(-encodedTable[46], 271, encodedTable[766]));
			// The argument ends up in the first frame byte ORed with 0x20, giving 0x22. Because
			// the command code 0x2B is not 2, rawCmd drops the first reply byte, so tmp starts at
			// the info-flags byte.
			// An error reply leaves tmp null, so the probes below still find the block size.
			byte[] tmp = null;
			try {
				if (false) {
					throw (SmartCardException) null;
				}
				tmp = readExtendedSysInfo((byte) 2);
			} catch (SmartCardException e) {
				e.printStackTrace();
			}
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(encodedTable[131], 1331, encodedTable[216])
							+ CustomModules.getUtility().dumpBytes(tmp));
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(encodedTable[262], 1154, encodedTable[766]));
			if (tmp != null) {
				mSysInfo = tmp;
				modules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
						CustomModules.getUtility().dumpHex(mSysInfo,
								decodeString(-encodedTable[330], 708, encodedTable[487]),
								decodeString(encodedTable[31], encodedTable[31] | 0x91, encodedTable[118] - 1)));
				if (mSysInfo != null) {
					modules.getLogger().log(ILogger.LogLevel.DEBUG,
							decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
							CustomModules.getUtility().dumpHex(new byte[] { mSysInfo[0] },
									decodeString(encodedTable[12], 1095, encodedTable[35]),
									decodeString(encodedTable[31], encodedTable[31] | 0x91, encodedTable[118] - 1)));
					// After the stripped status byte the reply holds the info flags at 0 and eight
					// UID bytes at 1 to 8. Optional fields follow in flag order, so the first one
					// is at 9, and the DSFID flag only moves the cursor to 10.
					int offset = 9;

					byte info = mSysInfo[0];
					// Each set flag consumes one byte, or two for the memory size, so these tests
					// must stay in this order or later fields are read from the wrong offset.
					if ((info & 0x1) != 0) {
						mDsfidSupported = true;
						offset = 10;
					} else {
						mDsfidSupported = false;
					}

					if ((info & 0x2) != 0) {
						mAfi = mSysInfo[offset] & 0xFF;
						mAfiSupported = true;
						offset++;
					} else {
						mAfiSupported = false;
					}

					// Example: info 0x0F with 0x1B and 0x03 at offsets 11 and 12 gives 28 blocks
					// of 4 bytes, and the IC reference is read from offset 13.
					if ((info & 0x4) != 0) {
						mNumBlocks = (mSysInfo[offset] & 0xFF) + 1;
						offset++;
						// Only the low five bits hold the block size minus one; the upper bits are
						// masked off.
						mBlockSize = (mSysInfo[offset] & 0x1F) + 1;
						offset++;
					}

					if ((info & 8) != 0) {
						mIcRef = mSysInfo[offset] & 0xFF;
					}
				}
			}

			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(-encodedTable[330], 680, encodedTable[766]));
			// UID byte 6, the byte isNXP compares with 4, and byte 5 select known layouts that
			// override or adjust what system info gave. These rules run whether or not system info
			// arrived; with byte 6 equal to 4, only byte 5 equal to 3 changes anything, setting 8
			// blocks.
			if (mUid[6] == 4) {
				if (mUid[5] == 3) this.mNumBlocks = 8;
			} else if (mUid[6] == 22) {
				// >>> on a byte first widens it with sign extension, but the 0x1F mask keeps only
				// bits 2 to 6; for example, byte 5 equal to 0x0C gives 3.
				byte isPlus = (byte) (mUid[5] >>> 2 & 0x1F);
				switch (isPlus) {
					case 1:
						mBlockSize = 4;
						mNumBlocks = 14;
						break;
					case 5:
					case 4:
					case 3:
						// Cases 3 to 5 reduce the values already set by one each, so 28 blocks of
						// 4 bytes become 27 blocks of 3 bytes.
						mNumBlocks--;
						mBlockSize--;
						break;
				}
			} else if ((mUid[6] == 7) && ((byte) (mUid[5] >>> 1 & 0x7F) == 96)) {
				this.mBlockSize = 4;
				this.mNumBlocks = 11;
			} else if (mUid[6] == 5) {
				// The high nibble of byte 5 picks the layout: 0x40 gives nibble 4 and so 56 blocks
				// of 4 bytes, while other nibbles leave the values alone.
				switch (mUid[5] >>> 4 & 0xF) {
					case 0:
						this.mBlockSize = 4;
						this.mNumBlocks = 248;
						break;
					case 4:
						this.mBlockSize = 4;
						this.mNumBlocks = 56;
						break;
				}
			}

			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(-encodedTable[330], 897, encodedTable[766]));
			// Fallback probes, each guarded by mSysInfo == null. An IOException triggers the UID
			// command, whose failure marks the tag lost. A SmartCardException from rawCmd is not
			// caught here; it jumps to the outer handler and skips the remaining probes.
			try {
				if (false) {
					throw (IOException) null;
				}
				if (mSysInfo == null) {
					// readSingleBlock strips the status byte, so the block size is the data
					// length: a 5-byte reply yields 4.
					mBlockSize = readSingleBlock((byte) 2, (byte) 0).length;
					modules.getLogger().log(ILogger.LogLevel.DEBUG,
							decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
							decodeString(encodedTable[98], 296, encodedTable[39]) + mBlockSize);
				}
			} catch (IOException e) {
				modules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
						decodeString(encodedTable[549], 389, encodedTable[39]));
				// A false result means even the UID command failed, so the tag is marked lost; the
				// later probes still run.
				mTagLost = !sendUidCommand();
			}

			try {
				if (false) {
					throw (IOException) null;
				}
				// The same read is made again under the same condition, and its result replaces
				// the one above when both succeed.
				if (mSysInfo == null) {
					mBlockSize = readSingleBlock((byte) 2, (byte) 0).length;
					modules.getLogger().log(ILogger.LogLevel.DEBUG,
							decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
							decodeString(encodedTable[98], 296, encodedTable[39]) + mBlockSize);
				}
			} catch (IOException e) {
				modules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
						decodeString(encodedTable[212], 844, encodedTable[39]));
				mTagLost = !sendUidCommand();
			}

			try {
				if (false) {
					throw (IOException) null;
				}
				if (mSysInfo == null) {
					// The frame is 0x22, 0x2C, the UID, then 0x00 and 0xFF.
					byte[] ebresp = rawCmd(NFCV_CMD_GET_SECURITY, (byte) 2, new byte[] { 0, (byte) 0xff });
					// rawCmd has already removed the status byte; one more leading byte is dropped
					// here and each remaining byte counts as one block. Example: 29 bytes from
					// rawCmd leave 28, so mNumBlocks becomes 28.
					byte[] encresp = new byte[ebresp.length - 1];
					System.arraycopy(ebresp, 1, encresp, 0, encresp.length);
					modules.getLogger().log(ILogger.LogLevel.DEBUG,
							decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
							decodeString(encodedTable[1017], 944, encodedTable[39])
									+ CustomModules.getUtility().dumpBytes(encresp)
									+ decodeString(encodedTable[74], 1074, encodedTable[118] - 1) + encresp.length);
					// A length of 254 or more, the same value as NFCV_MAX_RETURN_SIZE, leaves the
					// count unchanged.
					if (encresp.length < 254) {
						mNumBlocks = encresp.length;
						modules.getLogger().log(ILogger.LogLevel.DEBUG,
								decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
								decodeString(encodedTable[98], 993, encodedTable[39]) + mNumBlocks);
					}

				}
			} catch (IOException e) {
				modules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
						decodeString(encodedTable[654], seedValue | 0x92, encodedTable[39]));

				mTagLost = !sendUidCommand();
			}
		} catch (IOException e) {
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(encodedTable[98], 1415, encodedTable[766]));
		} catch (SmartCardException e) {
			e.printStackTrace();
		}

		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				CustomModules.getUtility().dumpHex(mUid, decodeString(encodedTable[65], 820, encodedTable[766]),
						decodeString(encodedTable[31], encodedTable[31] | 0x91, encodedTable[118] - 1)));
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				CustomModules.getUtility().dumpHex(mDsfid, decodeString(encodedTable[4], 1251, encodedTable[766])));
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				decodeString(encodedTable[1231], 483, encodedTable[766]) + mNumBlocks);
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				decodeString(encodedTable[1231], 1109, encodedTable[766]) + mBlockSize);
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				decodeString(-encodedTable[330], 1272, encodedTable[766]) + mDsfidSupported);
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				decodeString(-encodedTable[330], encodedTable[47], encodedTable[766]) + mAfiSupported);
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				decodeString(-encodedTable[330], 243, encodedTable[766]) + mIcRef);

		// Set last and unconditionally, so name and delivery lookups use the UNKNOWN entries
		// unless mType is changed later.
		this.mType = Icodetype.UNKNOWN;
	}

	/**
	 * The flags argument lands in rawCmd's cmd parameter and 0x2B in its request-flag parameter,
	 * so flags 0 give the frame 0x20, 0x2B, then the UID with no parameters.
	 */
	private byte[] readExtendedSysInfo(byte flags) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				new StringBuilder().append(decodeString(encodedTable[177], 452, encodedTable[134])).append(flags).toString());

		return rawCmd((byte) 0x2B, flags, new byte[0]);
	}

	/**
	 * Returns false only on IOException; a SmartCardException from rawCmd passes through to the
	 * caller unchecked.
	 */
	private boolean sendUidCommand() {
		try {
			if (false) {
				throw (IOException) null;
			}
			// UID length in bits: 8 bytes give 64. The byte cast wraps larger values, so 16 bytes
			// give -128.
			byte bitmask = (byte) (this.mUid.length << 3);
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(encodedTable[134], 804, encodedTable[12])
							+ "36"
							+ decodeString(encodedTable[36], encodedTable[36] | 0x30A,
									encodedTable[1231])
							+ "0"
							+ decodeString(encodedTable[16], 1181, encodedTable[35])
							+ (int) bitmask
							+ decodeString(encodedTable[74], 786, encodedTable[35])
							+ CustomModules.getUtility().dumpBytes(mUid));

			byte[] cmd = new byte[1 + this.mUid.length];
			// When the bit count is not positive, cmd keeps its size of 1 plus the UID length but
			// stays all zeros.
			if (bitmask > 0) {
				cmd[0] = bitmask;
				System.arraycopy(mUid, 0, cmd, 1, mUid.length);
			}

			// The frame is 0x24, 0x01, the UID, then the bit count and the UID again; an 8-byte
			// UID gives 2 + 8 + 9 = 19 bytes.
			rawCmd((byte) 0x01, (byte) 0x24, cmd);
		} catch (IOException e) {
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(-encodedTable[46], 1306, encodedTable[12]));
			return false;
		}
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				decodeString(encodedTable[1231], encodedTable[1231] | 0x3E9, encodedTable[12]));
		return true;
	}

	@Override
	public boolean isNXP() {
		// Compares UID byte 6 with 4, the same test the constructor's first UID rule uses, so the
		// UID needs at least seven bytes.
		return (getUID()[6] == 4);
	}

	@Override
	public final Icodetype getType() {
		return mType;
	}

	@Override
	public byte[] getUID() {
		return mUid;
	}

	@Override
	public String getTagDeliveryType() {
		// Returns null for SLI_SHC, SLI_LHC and UNKNOWN, which have no entry.
		return (String) deliveryTypes.get(getType());
	}

	@Override
	public String getTagName() {
		// Every type, UNKNOWN included, has a name entry, so this returns null only when mType is
		// null.
		return (String) tagNames.get(getType());
	}

	/**
	 * Builds, sends and checks one frame. Byte 0 is 0x20 ORed with cmd and byte 1 is reqFlag. A
	 * copy of UID byte 6 follows when reqFlag is 0xA0 to 0xDF, then come the whole UID and the
	 * params. Example: reqFlag 0xA0, cmd 0x04, an 8-byte UID and two params give 13 bytes: 0x24,
	 * 0xA0, UID[6], the UID, p0, p1. With reqFlag 2 the raw reply, even null, is returned
	 * unchecked; otherwise a null reply or status 1 throws SmartCardException, and a good reply
	 * loses its status byte.
	 */
	public byte[] rawCmd(byte reqFlag, byte cmd, byte[] params) {
		try {
			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					new StringBuilder().append(decodeString(encodedTable[262], 643, encodedTable[74]))
							.append(reqFlag).append(decodeString(encodedTable[20], 1045, encodedTable[739]))
							.append(cmd)
							.append(decodeString(encodedTable[27], encodedTable[27] | 0x1F1, encodedTable[118] - 1))
							.append(CustomModules.getUtility().byteToHexString(params)).toString());

			int off = 0;
			// Masking to 0..255 lets the range test treat the flag as unsigned; as a raw byte,
			// 0xA0 would be -96.
			int reqFlagInt = reqFlag & 0xFF;

			if ((reqFlagInt >= 160) && (reqFlagInt < 224)) {
				off = 1;
			}

			// params must be non-null; an empty array adds nothing to the length.
			byte[] req = new byte[2 + this.mUid.length + params.length + off];
			req[0] = ((byte) (0x20 | cmd));
			req[1] = reqFlag;
			if (off == 1) {
				req[2] = this.mUid[6];
			}
			// The UID starts at index 2, or at 3 when the extra byte was inserted.
			System.arraycopy(this.mUid, 0, req, 2 + off, this.mUid.length);

			int offset = 2 + off + this.mUid.length;

			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					decodeString(encodedTable[325], 1131, encodedTable[74]) + params.length);
			if (params.length > 0) {
				System.arraycopy(params, 0, req, offset, params.length);
			}

			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					CustomModules.getUtility().dumpHex(req, decodeString(encodedTable[8], 470, encodedTable[74]),
							decodeString(encodedTable[31], encodedTable[31] | 0x91, encodedTable[118] - 1)));

			// Any exception from the channel, checked or not, reaches the catch below.
			byte[] reply = transceive(req);

			modules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
					CustomModules.getUtility().dumpHex(reply, decodeString(encodedTable[8], 791, encodedTable[74]),
							decodeString(encodedTable[31], encodedTable[31] | 0x91, encodedTable[118] - 1)));

			if (reqFlag != 2) {
				if (reply == null) {
					modules.getLogger().log(ILogger.LogLevel.DEBUG,
							decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
							decodeString(encodedTable[131], 589, -encodedTable[2]));
					throw new SmartCardException(
							decodeString(encodedTable[704], 145, encodedTable[12]), 0);
				}

				// The code in reply[1] picks the message, and the thrown exception carries that
				// code.
				if (reply[0] == 1)
					if (errorNames.containsKey(Byte.valueOf(reply[1]))) {
						modules.getLogger().log(ILogger.LogLevel.DEBUG,
								decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
								decodeString(encodedTable[116], 984, -encodedTable[2])
										+ (String) errorNames.get(Byte.valueOf(reply[1])));
						throw new SmartCardException(
								decodeString(encodedTable[134], encodedTable[134] | 0x2EE, encodedTable[12])
										+ (String) errorNames.get(Byte.valueOf(reply[1])),
								reply[1], 0);
					} else {
						// Status 1 with a code outside errorNames, such as 4, still throws, with a
						// generic message and without passing the code.
						throw new SmartCardException(decodeString(encodedTable[98], 736, encodedTable[12]), 0);
					}
				// A one-byte success reply is returned whole rather than as an empty array.
				if (reply.length > 1) {
					return Arrays.copyOfRange(reply, 1, reply.length);
				}
			}

			return reply;
		} catch (Throwable thrown) {
			// sneakyThrow never returns, so the throw keyword here only satisfies the compiler.
			// The same exception object, checked or not, reaches the caller unchanged.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public byte[] getSystemInfo(byte flags) {
		// Sends a fresh request with the caller's flags on every call rather than reusing
		// mSysInfo.
		return readExtendedSysInfo(flags);
	}

	@Override
	public CardDetails getCardDetails()
			throws SmartCardException {
		// Fills each field from the tag type and the reader; only the system-info request talks to
		// the tag.
		CardDetails c = new CardDetails();
		try {
			if (false) {
				throw (IOException) null;
			}
			if (false) {
				throw (SmartCardException) null;
			}
			c.deliveryType = getTagDeliveryType();
			c.cardName = getTagName();
			// Types without a size (a plain ICode stays UNKNOWN) report 0.
			c.userMemory = userMemorySizes.containsKey(getType()) ? userMemorySizes.get(getType()).intValue() : 0;
			c.cardSystemInfo = getSystemInfo((byte) 0);
			// Fixed at 4, whatever the UID holds.
			c.vendorID = 4;
			c.cardType = getType();

			// With no protocol details, uid stays null, the length and the flags stay -1, and
			// dsfid stays 0.
			ProtocolDetails pd = getReader().getProtocolDetails();
			if (pd != null) {
				c.uid = pd.uid;
				c.maxTranscieveLength = pd.maxTransceiveLength;
				c.dsfid = pd.dsfid;
				c.nfcVResponseFlags = pd.nfcVResponseFlags;
			}
			return c;
		} catch (IOException ex) {
			// Both exception kinds are rewrapped with code 2 and the cause kept.
			// SmartCardException from rawCmd arrives unchecked but is still caught here, because
			// the dead throws above make the catch legal.
			throw new SmartCardException(ex, ex.getMessage(), 2);
		} catch (SmartCardException ex) {
			throw new SmartCardException(ex, ex.getMessage(), 2);
		}
	}

	@Override
	public byte[] readSingleBlock(byte memOpt, byte blockNumber) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				new StringBuilder().append(decodeString(encodedTable[1231], 1467, encodedTable[74]))
						.append(memOpt).append(decodeString(encodedTable[116], 616, encodedTable[4])).append(blockNumber).toString());

		// memOpt goes into the command byte and 32 into the flag byte, so memOpt 2 gives 0x22,
		// 0x20, the UID, then the block number; the data returns without its status byte.
		return rawCmd((byte) 32, memOpt, new byte[] { blockNumber });
	}

	@Override
	public void writeSingleBlock(byte memOpt, byte blockNumber, byte[] data) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(encodedTable[36], encodedTable[36] | 0xEB, encodedTable[766]),
				new StringBuilder().append(decodeString(encodedTable[325], 1051, encodedTable[31]))
						.append(memOpt).append(decodeString(encodedTable[116], 616, encodedTable[4]))
						.append(blockNumber)
						.append(decodeString(encodedTable[74], encodedTable[74] | 0x342, encodedTable[65]))
						.append(CustomModules.getUtility().byteToHexString(data)).toString());

		// The buffer holds the block number plus mBlockSize bytes. Data shorter than a block is
		// padded with zeros, and data longer than mBlockSize makes arraycopy throw.
		byte[] write = new byte[1 + this.mBlockSize];
		write[0] = blockNumber;
		System.arraycopy(data, 0, write, 1, data.length);
		// With memOpt 2 the frame starts 0x22, 0x21. The reply is only checked for errors and is
		// then dropped.
		rawCmd((byte) 33, memOpt, write);
	}

	@Override
	public byte[] transceive(byte[] request) {
		// The single send point used by rawCmd; rawCmd treats a null result as a failure unless
		// reqFlag is 2.
		return modules.getTransceive().apduExchange(request);
	}

	// Builds a string by summing the deltas stored in the encoded table
	private static String decodeString(int bufLen, int seed, int tableShift) {
		// Produces bufLen + 1 characters. The first is 119 - tableShift, and each later one adds
		// encodedTable[i] - 1, with i starting at seed + 5. For example, bufLen 3 and seed 513
		// read entries 518, 519 and 520.
		int length = bufLen + 1;
		int c = 119 - tableShift;
		int eTblIdx = seed + 4;
		byte[] rawChars = new byte[length];
		int lastChar = length - 1;
		int rawCharIdx = 0;

		while (true) {
			eTblIdx++;
			// The cast keeps only the low 8 bits, so running sums wrap modulo 256.
			rawChars[rawCharIdx] = (byte) c;
			if (rawCharIdx == lastChar) {
				// The String(byte[], int) constructor puts 0 in each char's high byte, so every
				// char is 0 to 255 with no charset decoding. intern makes repeated decodes share
				// one instance.
				return new String(rawChars, 0).intern();
			}
			rawCharIdx++;
			c = c + encodedTable[eTblIdx] - 1;
		}
	}
	
	/**
	 * Returns false on every call; as a static method it can be hidden in a subclass but not
	 * overridden.
	 */
	public static boolean supportsExtended() { return false; }

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so no throws clause is needed. The
		// cast is erased, so at runtime any Throwable is thrown as is.
		throw (T) thrown;
	}
}
