/*
 * Implements the card operations shared by the Ultralight family on top of a CustomModules object,
 * whose transceive channel carries every command and whose logger gets a debug line at the start
 * of most methods. Multi-page reads, clearing, Type 2 Tag formatting and NDEF reading and writing
 * are built from the single-page read(int) and write calls, bounded by the page fields below.
 * writeNDEF checks a per-type size limit and then runs formatT2T, which clears user memory, writes
 * the capability container to page 3 and an empty NDEF TLV. It then confirms the container with
 * isT2T and writes the new TLV page by page from page 4. Log and message texts are rebuilt at run
 * time by decodeString from a static byte table.
 */
package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.ReaderException;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.exceptions.UltralightException;
import com.ralvelor.nfclib.ndef.FormatException;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.ndef.NdefMessage;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IReader;
import com.ralvelor.nfclib.sysinterfaces.IUtility;

import java.io.IOException;
import java.util.Arrays;

/**
 * Base Class representing support for Mifare Ultralight, Ultralight C and Ultralight EV1 cards
 */
public abstract class ULBase implements IUltralightBase {
	/** Type Variable representing card Type ie value of TagType enum */
	TagType tagType = TagType.UNKNOWN;
	
	int unusedCount = 0;

	/**
	 * Last page index accepted by isValidReadPage and used by readLastPageNo and readAll; like the
	 * other page bounds below it stays zero until card-specific code assigns it.
	 */
	int readLastPage = 0;
	/**
	 * Write window handed to IUtility.checkRange by isValidWritePage and reported by
	 * writeFirstPageNo and writeLastPageNo.
	 */
	int writeFirstPage = 0;
	int writeLastPage = 0;

	/**
	 * User memory bounds, treated as inclusive: clear loops up to and including the last page, and
	 * formatT2T and readNDEF size the area as last + 1 - first pages.
	 */
	int userMemFirstPage = 0;
	int userMemLastPage = 0;
	/**
	 * Source of the logger and transceive channel; nearly every method dereferences it, so it must
	 * be set before any call.
	 */
	protected CustomModules modules;
	private byte[] cachedBytes = null;
	/**
	 * Source table for decodeString: the first character comes from the seed argument and each
	 * later one from adding successive entries here, so entries must not be reordered or edited.
	 */
	private static final byte[] encodedStrings = {
		117, 119, -44, 36, -2, 15, -52, 51, -18, 10, 10, -51, 52, -34, 34, 30, 15, -84,
		52, 27, 5, -19, 11, -76, 45, 24, 8, 2, 3, 7, -89, 47, 23, -70, 52, 13, 6, -45, -26, 27, -9, 11, -15, -23,
		-10, 1, 1, -38, 48, -15, 17, -17, 12, -8, 15, -15, 13, -24, -26, 46, 22, 1, 1, -25, 24, 14, 0, -18, 6, -2,
		-69, 77, 6, -12, -45, -26, 19, -4, 3, -68, 44, 21, 18, 1, -84, 48, 17, 6, -2, -69, 46, 39, -8, -11, 3, 13,
		-81, 25, -26, 9, -7, -4, 17, -13, -1, -36, 45, -8, 8, 2, 3, 7, 30, 17, -14, -68, 68, 5, -5, -68, 78, 1, 5,
		-84, 80, -15, 18, 0, -83, 46, 10, -8, -48, 47, 35, -9, -2, 2, 5, -13, 11, -3, 11, 5, -89, 67, 5, -3, -2, 8,
		-75, 72, -3, 9, -11, 2, -69, 89, -10, 6, -85, 67, -2, 13, 0, 1, 5, -84, 85, -2, -14, -69, 84, -12, 1, 10,
		-83, 76, -3, -7, 16, -17, 17, 7, 42, -83, 54, 11, 11, -3, -5, -68, 55, 27, -9, 11, -15, -69, 48, 17, 6, -2,
		-69, 48, 17, 17, -17, 12, -8, 15, -15, 13, 1, -57, -26, 48, 17, 6, -2, -23, 33, -53, -26, -2, 15, 1, -12,
		-5, 27, 5, -19, 11, -76, 36, 29, 19, -19, -65, 87, -5, -9, 11, -15, -69, 76, -7, 9, -7, 13, -12, -72, 73,
		10, 0, 2, -16, -68, -13, -4, 3, -36, 33, 11, 0, -44, 36, -3, 19, -19, 9, -10, -20, 17, 6, -2, -43, -26, 9,
		3, -5, -12, 19, -52, 52, -34, 34, 35, -12, 8, -41, 42, 3, -12, 8, -75, 48, -15, 17, -17, 12, -8, 15, -15,
		13, -24, -26, 48, 17, 6, -2, -23, 33, -53, -26, 18, -2, 17, -5, 3, -31, 18, 7, -7, -2, 17, -84, 48, -15, 17,
		-17, 12, -8, 15, -15, 13, 1, -25, -26, 78, -8, -3, -2, -13, 17, -2, 5, -46, -26, 42, -83, 54, 11, 11, -3,
		-5, -68, 50, 19, -4, 3, -68, 48, 17, 6, -2, -69, 48, 17, 17, -17, 12, -8, 15, -15, 13, 1, -57, -26, 48, 17,
		6, -2, -69, 46, 39, -8, -11, 3, 13, -56, -26, 23, 8, -2, -17, 11, -3, -2, 1, 12, -84, 35, -35, 46, -10, 1,
		1, -38, 51, 22, 17, -21, -69, 77, 8, -2, 1, -84, 66, 3, -69, 76, -7, 14, 0, -83, 84, -12, -7, 13, -78, 17,
		2, 4, -23, 34, 55, -5, -15, 14, -4, -3, -5, 17, -13, -37, 53, 23, 8, -2, -17, 11, -3, -2, 1, 12, 30, 15,
		-84, 53, 30, -14, 13, -82, 45, 24, 8, 2, 3, 7, -89, 38, 35, 9, 1, 1, -84, 48, 17, 6, -2, -43, -26, 33, -79,
		46, 22, 1, 1, -70, 45, 24, 14, 0, -18, 6, -2, -69, 52, -8, 10, -54, 73, 10, -83, 70, 9, 6, -7, -10, -68, 12,
		-12, 35, 30, 17, -14, -68, 73, 10, -83, 78, 1, 5, -84, 78, -10, 1, 1, -70, 70, 9, 3, -5, -12, 19, -15, 0,
		-1, -54, 10, -5, 10, -8, 30, 15, -32, 37, -9, -11, -69, 50, -13, 14, 2, -9, 8, -26, -26, 77, -25, 13, 6,
		-19, 37, -9, -11, -43, -26, 35, -12, 8, -27, 17, 6, -2, -69, 48, -15, 17, -17, 12, -8, 15, -15, 13, -24,
		-26, 48, 17, 6, -2, -23, 33, -53, -26, -14, -2, 17, -5, 3, -56, -26, 23, 8, -2, -17, 11, -3, -2, 1, 12, -84,
		46, -10, 1, 1, -38, 51, 22, 17, -21, -69, 77, 8, -2, 1, -84, 66, 3, -69, 76, -7, 14, 0, -83, 84, -12, -7,
		13, -78, 20, 2, -22, 34, 55, -5, -15, 14, 30, -17, 13, 5, -16, 2, 4, 13, -17, -69, 48, -15, 17, -17, 12, -8,
		15, -15, 13, -24, -26, 68, -3, 19, -19, -39, -26, 27, -9, 11, -15, -69, 44, 21, 18, 1, -84, 80, -15, 6, -2,
		-69, 46, 39, -8, -11, 3, 13, -56, -26, -2, 15, 1, -12, -5, -36, 50, -13, 14, 2, -9, 8, -26, -26, 29, 19,
		-19, -65, 76, -7, 9, -7, 13, -12, -72, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 20, -20, 66, 23, -5, -15, 14,
		42, -83, 48, 17, 6, -2, -25, 35, -12, 8, -6, -1, -68, 48, -15, 17, -17, 12, -8, 15, -15, 13, -50, 48, 17, 6,
		-2, -23, 33, -53, -26, 3, -5, 2, 0, -2, 28, 11, -9, -30, 3, 4, -2, 0, 10, -49, 42, 3, -12, 8, -31, 35, -12,
		8, -6, -1, -68, 48, -15, 17, -17, 12, -8, 15, -15, 13, -24, -26, 48, 17, 6, -2, -23, 33, -53, -26, 30, 15,
		-84, 53, 30, -14, 13, -82, 45, 24, 8, 2, 3, 7, -89, 44, 21, 18, 1, -84, 48, 17, 6, -2, -43, -26, -9, -10,
		31, 18, -14, -2, 15, -52, 33, 19, -3, -16, -10, 1, 1, -38, 45, 24, 14, 0, -18, 6, -2, -69, 44, 25, 9, -7,
		13, -12, -72, 84, -5, -79, 66, 3, -69, 50, 19, -4, 3, -68, 26, -26, 27, -9, 11, -15, -69, 38, 35, 9, 1, 1,
		-84, 48, 17, 6, -2, -69, 46, 39, -8, -11, 3, 13, -56, -26, 30, 15, -84, 53, 30, -14, 13, -82, 45, 24, 8, 2,
		3, 7, -89, 47, 23, -70, 52, 13, 6, -45, -26, 30, 15, -39, 20, 23, -36, 30, -17, 13, 5, -16, 2, 4, 13, -17,
		-25, 25, 9, -7, 13, -12, -13, -4, 3, -68, 50, -13, 14, 2, -9, 8, -26, -26, 68, -3, 19, -19, 42, -83, 52,
		-34, 34, -52, 38, 27, 8, 3, -7, -1, 23, 8, -2, -17, 11, -3, -2, 1, 12, -84, 37, 17, -37, -17, 46, -10, 1, 1,
		-38, 51, 22, 17, -21, -69, 77, 8, -2, 1, -84, 66, 3, -69, 76, -7, 14, 0, -83, 84, -12, -7, 13, -78, 20, 4,
		-24, 34, 55, -5, -15, 14, 41, 3, -5, -12, 19, -84, 38, 27, 8, 3, -7, -1, -54, 19, -4, 3, -68, 38, 35, 9, 1,
		1, -84, 48, 17, 6, -2, -69, 46, 39, -8, -11, 3, 13, -81, 25, -26, 19, -4, 3, -68, 48, -15, 17, -17, 12, -8,
		15, -15, 13, 1, -25, -26, 83, 1, -19, 17, 2, -36, 17, 6, -2, -43, -26, 35, -9, -2, 2, 5, -13, 11, -3, 11, 5,
		-89, 35, 37, -3, -2, 8, -75, 73, 10, -83, 38, 27, 8, 3, -7, -1, -54, 6, -47, 37, 51, -21, 2, 11, 4, -11, 6,
		-1, -78, 47, 20, 0, 18, -3, -13, -1, -54, 0, 0
	};

	/**
	 * Mixed into several decodeString arguments; it is static and not final, so assigning it
	 * changes those texts for every instance.
	 */
	private static int seedValue = 81;

	/**
	 * Class holding dynamic card related details for the Ultralight family of cards
	 *
	 */
	public class CardDetails {
		/** The value of Vendor ID. */

		public int vendorID = -1;
		/** The name of the Card. */

		public String cardName = "";
		/** The delivery type. */
		public String deliveryType = "";
		/** The uid. */
		public byte[] uid = null;
		/** The maximum len that can be transceived. */
		public int maxTranscieveLength = -1;
		/** The total memory. */
		public int totalMemory = -1;
		/** The free memory. */
		public int freeMemory = -1;
		/** The atqa. */
		public byte[] atqa = null;
		/** The sak. */
		public short sak = 0x00;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#clear()
	 */
	@Override
	public void clear() throws IOException {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[76], encodedStrings[76] | 0x28, 1025));
		// One page of zeros, reused for every page written.
		byte[] dataBytes = {
				0,0,0,0
		};
		// The range is inclusive, and both bound getters are called on each pass, logging each
		// time.
		for(int index = getUserMemFirstPage(); index <= getUserMemLastPage(); index++){
			// Only pages reported unlocked are written; isPageLocked in this class answers true
			// for every index, so a subclass has to override it for any page to be cleared.
			if(!isPageLocked(index)){
				write((byte) index,dataBytes);
			}
		}
	}

	/**
	 * Checks if is original NXP ULTRALIGHT EV1 card.
	 *
	 * @return <b>true</b> if original NXP card, or if the card is not an Ultralight EV1
	 */
	public boolean doOriginalityCheck() {
		// Only EV1 cards are checked; every other type returns true, so the originality rejection
		// in writeNDEF can only affect EV1.
		if (getType() == TagType.ULTRALIGHT_EV1) {
			// If tagType were EV1 on an object that is not an UltralightEV1, this cast would throw
			// ClassCastException.
			UltralightEV1 ul = (UltralightEV1) this;
			try {
				// keeps the ReaderException handler below accepted by the compiler
				if (false) {
					throw (ReaderException) null;
				}
				// The reader is connected first; a ReaderException from the connect or the check
				// is logged and turned into false.
				ul.getReader().connect();
				// Virtual dispatch selects the UltralightEV1 override of this method if that class
				// has one.
				if (ul.doOriginalityCheck()) {
					return true;
				}
				modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[76], encodedStrings[66], encodedStrings[66] | 0x3f4));
				return false;
			} catch (ReaderException e) {
				modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), e.getMessage());
				return false;
			}
		}
		return true;
	}

	/**
	 * Perform Mifare Ultralight family of card(s) specific formatting by
	 * clearing the user memory ie {@link ULBase#clear()}.
	 */
	@Override
	public void format() throws SmartCardException {
		// Any IOException from clear becomes a SmartCardException with code 1; the cause's message
		// is not carried over.
		try {
			clear();
		} catch (IOException e) {
			throw new SmartCardException(decodeString(encodedStrings[60], 59, seedValue | 0xa), 1);
		}
	}

	/**
	 * Format card in Type 2 Tag format: clears the user memory, writes the
	 * capability container and an empty NDEF message.
	 *
	 * @throws IOException
	 *             for IO errors while in operation
	 */
	@Override
	public void formatT2T() throws IOException {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[60], encodedStrings[60] | 0x29, 847));
		// User memory size in pages, e.g. pages 4 to 15 give 12.
		int size = userMemLastPage + 1 - userMemFirstPage;

		// The Type 2 Tag capability container states the data area in 8-byte units; pages hold 4
		// bytes, so halving the page count converts, e.g. 12 pages = 48 bytes = 6.
		int ccSize = size / 2;

		// Clearing first leaves unlocked user pages zeroed before the new container and TLV are
		// written.
		clear();
		// Capability container: magic 0xE1, mapping version 1.0, the size byte and 0x00 access;
		// isT2T later tests the 0xE1 and writeNDEF reads the size byte.
		byte[] byteArray = { (byte) 0xE1, (byte) 0x10, (byte) ccSize, 0x00 };
		// writeOTPBytes stores these four bytes in page 3.
		writeOTPBytes(byteArray);
		// Empty NDEF TLV (tag 0x03, length 0) followed by the 0xFE terminator TLV, placed at the
		// start of user memory.
		byte[] emptyNdefmessage = { 0x03, 0x00, (byte) 0xfe, 0x00 };
		write(userMemFirstPage, emptyNdefmessage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getAtqa()
	 */
	@Override
	public byte[] getAtqa() {
		// The ATQA comes from a static field of UltralightFactory rather than the reader, unlike
		// getCardDetails, which copies it from the reader's protocol details.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], -encodedStrings[237], 276));
		return UltralightFactory.atqA;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getCardDetails()
	 */
	@Override
	public CardDetails getCardDetails() throws SmartCardException {
		CardDetails detailsObj = new CardDetails();
		detailsObj.cardName = getTagName();
		// Fixed vendor code 4, the same value isNXP expects as the first UID byte.
		detailsObj.vendorID = 4;
		ProtocolDetails protocolDetails = getReader().getProtocolDetails();
		// Without protocol details the uid, atqa, sak and transceive length keep their CardDetails
		// defaults.
		if (protocolDetails != null) {
			detailsObj.uid = protocolDetails.uid;
			detailsObj.atqa = protocolDetails.atqa;
			detailsObj.sak = protocolDetails.sak;
			detailsObj.maxTranscieveLength = protocolDetails.maxTransceiveLength;
		}
		try {
			// keeps the IOException handler below accepted by the compiler
			if (false) {
				throw (IOException) null;
			}
			// These three calls are overridable; in this class they yield null, 0 and 0. An
			// IOException from any of them becomes code 3, with the cause's message followed by a
			// fixed suffix.
			detailsObj.deliveryType = getTagDeliveryType();
			detailsObj.totalMemory = getTotalMemory();
			detailsObj.freeMemory = getUserMemory();
		} catch (IOException e) {
			throw new SmartCardException(e.getMessage() + decodeString(encodedStrings[97], encodedStrings[356], encodedStrings[66]), 3);
		}
		return detailsObj;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getSak()
	 */
	@Override
	public short getSak() {
		// Like getAtqa, the SAK comes from UltralightFactory's static field, not from the reader.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], encodedStrings[418], 1120));
		return UltralightFactory.saK;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getTagDeliveryType()
	 */
	@Override
	public String getTagDeliveryType() {
		return null;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getTagName()
	 */
	@Override
	public String getTagName() {
		return decodeString(encodedStrings[234], -encodedStrings[389], 684);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getTotalMemory()
	 */
	@Override
	public int getTotalMemory() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], encodedStrings[48], seedValue | 0x404));
		return 0;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getType()
	 */
	@Override
	public final TagType getType() {
		// tagType starts as UNKNOWN and is assigned outside the methods of this class; writeNDEF
		// switches on the value returned here.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], encodedStrings[31], 580) + tagType);
		return tagType;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getUID()
	 */
	@Override
	public byte[] getUID() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], encodedStrings[145], 901));
		byte[] response = null;
		// Only a response longer than eight bytes is reshaped; a null or shorter one is logged and
		// returned unchanged.
		response = read(0);
		if (response != null && response.length > 8) {
			IUtility utility = CustomModules.getUtility();
			// Joins bytes 0-2 and 4-7 into a seven-byte UID, leaving out byte 3 of the response.
			response = utility.append(new byte[][] { Arrays.copyOfRange(response, 0, 3), Arrays.copyOfRange(response, 4, 8) });
		} else {
			modules.getLogger().log(ILogger.LogLevel.DEBUG, 
					decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], 58, 425) + Arrays.toString(response));
		}
		return response;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#getUserMemory()
	 */

	@Override
	public int getUserMemory() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], -encodedStrings[786], seedValue | 0x84));
		return 0;
	}
	/**
	 * First page of the user memory.
	 *
	 * @return userMemFirstPage
	 */
	public int getUserMemFirstPage() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], encodedStrings[24], 668) + userMemFirstPage);
		return userMemFirstPage;
	}
	/**
	 * Last page of the user memory.
	 *
	 * @return userMemLastPage
	 */
	public int getUserMemLastPage() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], encodedStrings[59], 307) + userMemLastPage);
		return userMemLastPage;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#isBlockOfPageLocked(int)
	 */
	@Override
	public boolean isBlockOfPageLocked(int index) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(-encodedStrings[213], -encodedStrings[213] & 0xee, seedValue | 0x102) + index);
		return true;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#isNXP()
	 */
	@Override
	public boolean isNXP() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[97], encodedStrings[116], 584));
		// The first byte from page 0 is the UID's manufacturer code and only 0x04 passes; a null
		// read result would throw NullPointerException here.
		return read(0)[0] == 0x04;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#isPageLocked(int)
	 */
	@Override
	public boolean isPageLocked(int index) throws IOException {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[97], encodedStrings[1033], encodedStrings[1033] | 0x156) + index);
		return true;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#isT2T()
	 */
	@Override
	public boolean isT2T() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[97], encodedStrings[145], 1114));
		// Page 3 holds the capability container written by formatT2T; a result longer than four
		// bytes that starts with the 0xE1 magic counts as Type 2, and anything else, null
		// included, gives false.
		byte[] response = read(3);
		if (response != null) {
			if (response.length > 4) {
				if (response[0] == (byte) 0xe1) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Checks whether the page number lies in the readable range.
	 */
	public boolean isValidReadPage(int pgNo) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[97], encodedStrings[234], 776) + pgNo);
		// The lower bound is fixed at page 0, matching readFirstPageNo; whether the bounds are
		// inclusive is decided by IUtility.checkRange.
		return CustomModules.getUtility().checkRange(0,
				readLastPage, pgNo);
	}
	/**
	 * Checks whether the page number lies in the writable range.
	 */
	public boolean isValidWritePage(int pgNo) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[97], encodedStrings[220], 940) + pgNo);
		return CustomModules.getUtility().checkRange(writeFirstPage,
				writeLastPage, pgNo);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#lockBlockOfPage(int)
	 */
	@Override
	public void lockBlockOfPage(int index) {
		// Only logs; nothing is sent to the card by this class.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[777], encodedStrings[80], 838) + index);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#lockPage(int)
	 */
	@Override
	public void lockPage(int index) {
		// Logs only, like lockBlockOfPage.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[777], encodedStrings[24], 555) + index);
	}
	/**
	 * Reads the pages from startPage up to (excluding) endPage.
	 */
	public byte[] read(final int startPage, final int endPage) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[14], encodedStrings[24], encodedStrings[186]) + startPage
				+ decodeString(encodedStrings[446], seedValue & 0x1e0, (seedValue & 0x1e0 | 0x317)) + endPage);
		// Each read(page) call is expected to give at least 16 bytes (four pages); the result
		// holds exactly endPage - startPage pages, so endPage is exclusive.
		int complete = endPage - startPage;
		byte[] totalData = new byte[complete * 4];
		int numberOfHits = startPage;
		// Copies whole four-page chunks while they end before endPage, e.g. 0 to 16 reads at pages
		// 0, 4, 8 and 12 into offsets 0, 16, 32 and 48.
		while (numberOfHits < endPage - 3) {
			System.arraycopy(read(numberOfHits), 0, totalData,
					(numberOfHits - startPage) * 4, 16);
			numberOfHits += 4;
		}
		// A leftover shorter than four pages is filled by re-reading the last four pages into the
		// end of the buffer, overlapping earlier data: 0 to 10 reads at 0 and 4, then at 6 into
		// bytes 24-39. Fewer than four pages in total makes the target offset negative.
		if (complete % 4 > 0) {
			System.arraycopy(read(endPage - 4), 0, totalData,
					totalData.length - 16, 16);
		}
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[418], -encodedStrings[389], 169) + Arrays.toString(totalData));
		return totalData;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.nfclib.ultralight.IUltralightBase#readAll()
	 */
	@Override
	public byte[] readAll() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[14], 60, 867));
		// One is added because read treats endPage as exclusive, so readLastPage is included.
		return read(readFirstPageNo(), readLastPageNo() + 1);
	}
	/**
	 * First readable page number.
	 */
	public int readFirstPageNo() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[14], encodedStrings[48], encodedStrings[120]) + 0);
		return 0;
	}
	/**
	 * Last readable page number.
	 */
	public int readLastPageNo() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[14], -encodedStrings[786], 1048) + readLastPage);
		return readLastPage;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralvelor.nfclib.ultralight.IUltralightBase#readNDEF()
	 */
	@Override
	public INdefMessage readNDEF() throws SmartCardException, FormatException {
		try {
			// keeps the IOException handler below accepted by the compiler
			if (false) {
				throw (IOException) null;
			}
			// The first four-page block of user memory must begin with the NDEF TLV tag 0x03;
			// otherwise code 2 is thrown.
			byte[] data = read(getUserMemFirstPage());
			if (data == null || data.length < 4 || data[0] != 0x03) {
				throw new SmartCardException(decodeString(encodedStrings[15], encodedStrings[5], 641), 2);
			}
			int ndefLength, arrayIndex;
			// A length byte of 0xFF announces the three-byte form with the length in the next two
			// bytes; any other value is the length itself.
			if (data[1] != -1) {
				ndefLength = CustomModules.getUtility().bytesToInt(new byte[] { data[1]});
			} else {
				ndefLength = CustomModules.getUtility().bytesToInt(new byte[] {  data[3], data[2] });
				modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[15], seedValue >>> 1, 269) + ndefLength);
			}
			// Header size ahead of the value: tag plus one length byte, or tag, 0xFF and two
			// length bytes.
			if (ndefLength >= 255) {
				arrayIndex  =4;
			} else {
				arrayIndex  =2;
			}
			int userMemBytes = (userMemLastPage + 1 - userMemFirstPage) * 4;
			// Rejects lengths that are negative or would run past user memory, e.g. 12 pages allow
			// 48 bytes, so at most 46 with the short header.
			if (ndefLength < 0 || ndefLength + arrayIndex > userMemBytes) {
				throw new SmartCardException(decodeString(encodedStrings[15], encodedStrings[5], 641), 2);
			}

			byte[] completeData = null;
			IUtility utility = CustomModules.getUtility();
			int numberOfHits = 0;
			// Reads ceil((length + header) / 16) four-page blocks from the start of user memory:
			// length 20 with header 2 needs 22 bytes, one full block plus one for the remaining 6,
			// 32 bytes in all.
			while (numberOfHits < ((ndefLength+arrayIndex) / 16)) {
				completeData = utility.append(new byte[][] { completeData,
						read(getUserMemFirstPage()
								+ numberOfHits * 4) });
				numberOfHits++;
			}
			if (((ndefLength+arrayIndex) % 16) > 0) {
				completeData = utility.append(new byte[][] { completeData,
						read(getUserMemFirstPage()
								+ numberOfHits * 4) });
			}
			// Guards against reads returning fewer bytes than the TLV needs before slicing.
			if (completeData == null || completeData.length < ndefLength + arrayIndex) {
				throw new SmartCardException(decodeString(encodedStrings[15], encodedStrings[5], 641), 2);
			}
			// Drops the header and any trailing bytes, e.g. bytes 2 to 21 in the 20-byte example;
			// parsing the content is left to NdefMessage.
			byte[] ndefValue = Arrays.copyOfRange(completeData, arrayIndex, ndefLength+arrayIndex);
			return new NdefMessage(ndefValue);
		} catch (IOException e) {
			// IOException is mapped to code 3 the same way as in getCardDetails.
			throw new SmartCardException(e.getMessage() + decodeString(encodedStrings[97], encodedStrings[356], encodedStrings[66]), 3);
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralvelor.nfclib.ultralight.IUltralightBase#sectorSelect(com
	 * .nxp.nfclib.Interface.ProtocolDetails, int)
	 */

	private static byte[] sectorSelectApdu = { (byte) 0xC2, (byte) 0xFF };
	/**
	 * Two exchanges form the Type 2 Tag SECTOR_SELECT: the 0xC2 0xFF command, then the sector
	 * number, cast to its low byte and padded with three zeros. pDetails is only logged, and
	 * neither reply is checked.
	 */
	@Override
	public void sectorSelect(ProtocolDetails pDetails, int sectorNumber) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 
				281), decodeString(encodedStrings[134], encodedStrings[471], 810) + pDetails 
				+ decodeString(encodedStrings[145], 
						-encodedStrings[237], 
						528)
						+ sectorNumber);

		modules.getTransceive().apduExchange(sectorSelectApdu);
		byte[] parameters = { (byte) sectorNumber, 0x00, 0x00, 0x00 };
		modules.getTransceive().apduExchange(parameters);
	}
	/**
	 * Passes the command unchanged to the transceive channel and returns its reply as it comes.
	 */
	@Override
	public byte[] transceive(final byte[] command) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[3], encodedStrings[24], seedValue | 0x18a) + Arrays.toString(command));
		return modules.getTransceive().apduExchange(command);
	}
	/**
	 * First page number in which data can be written by the {@code write}
	 * function.
	 *
	 * @return writeFirstPage
	 */
	public int writeFirstPageNo() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281),
				decodeString(encodedStrings[91], encodedStrings[48], 237) + writeFirstPage);
		return writeFirstPage;
	}
	/**
	 * Last page number to which data can be written by
	 * the {@code write} function.
	 *
	 * @return writeLastPage
	 */	
	public int writeLastPageNo() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 
				281), decodeString(encodedStrings[91], -encodedStrings[786], 448) + writeLastPage);
		return writeLastPage;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralvelor.nfclib.ultralight.IUltralightBase#writeNDEF(com.ralvelor
	 * .nfclib.ndef.INdefMessage)
	 */
	@Override
	public void writeNDEF(INdefMessage message) throws SmartCardException {
		// The serialized length decides acceptance per type: more than 46 bytes on Ultralight, 137
		// on Ultralight C or 48 on EV1 gives code 2; UNKNOWN skips the check.
		int massLength = message.toByteArray().length;
		switch (getType()) {
		case ULTRALIGHT:
			if (massLength > 46) {
				throw new SmartCardException(decodeString(encodedStrings[547], encodedStrings[885], 521), 2);
			}
			break;
		case ULTRALIGHT_C:
			if (massLength > 137) {
				throw new SmartCardException(decodeString(encodedStrings[547], encodedStrings[32], seedValue | 0x28c), 2);
			}
			break;
		case ULTRALIGHT_EV1:
			// EV1 cards must also pass doOriginalityCheck, which connects the reader; a failure
			// gives code 1.
			boolean validate = doOriginalityCheck();
			if (!validate) {
				throw new SmartCardException(decodeString(encodedStrings[845], encodedStrings[24], encodedStrings[19]), 1);
			} else if (massLength > 48) {
				throw new SmartCardException(decodeString(encodedStrings[547], encodedStrings[60], 141), 2);
			}
			break;
		default:
			break;
		}
		try {
			// Formatting first gives page 3 a fresh capability container, which isT2T and the size
			// read below rely on; an IOException here or later becomes code 3.
			formatT2T();
			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[91], encodedStrings[134], 1085) + message);
			boolean isTagT2TCompliant = isT2T();
			if (isTagT2TCompliant) {
				IUtility utility = CustomModules.getUtility();
				// Builds the TLV: tag 0x03, a one-byte length (the cast keeps only the low 8
				// bits), the message and the 0xFE terminator; a 10-byte message gives 13 bytes.
				byte[] ndefArrays = utility.append(new byte[][] { new byte[] { 0x03, (byte) message.toByteArray().length },message.toByteArray(),new byte[] {(byte) 0xfe}});
				// Padding up to the next multiple of four: 13 bytes need 3, and a length already
				// divisible by four needs 0.
				byte[] emptyByte = new byte[(4 - (ndefArrays.length % 4)) % 4];
				byte[] actualWriteByte = utility.append(new byte[][] {ndefArrays,emptyByte});
				// The container's size byte times 8 gives the data area in bytes, e.g. 6 gives 48;
				// the padded TLV must fit within it.
				int byteLength = read(3)[2] << 3;

				if (byteLength >= actualWriteByte.length) {
					int numberOfHits = 0;
					// Both branches write from page 4 onward, one page per four bytes; for 13
					// bytes the else branch writes 4 pages, and Arrays.copyOfRange fills the final
					// slice 12-16 with zeros past the end.
					if (ndefArrays.length % 4 == 0) {
						while (numberOfHits < ndefArrays.length / 4) {
							write(0x00 + 3 + 1 + numberOfHits,
									Arrays.copyOfRange(ndefArrays,
											4 * numberOfHits,
											4 * (numberOfHits + 1)));
							numberOfHits++;
						}
					} else {
						if (ndefArrays.length % 4 != 0) {
							while (numberOfHits < ndefArrays.length / 4 + 1) {
								write(0x00 + 3 + 1 + numberOfHits,
										Arrays.copyOfRange(ndefArrays,
												4 * numberOfHits,
												4 * (numberOfHits + 1)));
								numberOfHits++;
							}
						}
					}

				} else {
					// Reached when the padded TLV is larger than the declared data area.
					throw new UltralightException(decodeString(encodedStrings[3], -encodedStrings[275], 896),
							2);
				}

			} else {
				// Reached when page 3 does not show the capability container after formatting.
				throw new UltralightException(decodeString(encodedStrings[97], 60, 153),
						2);
			}
		} catch (IOException e) {
			throw new SmartCardException(e.getMessage() + decodeString(encodedStrings[97], encodedStrings[356], encodedStrings[66]), 3);
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralvelor.nfclib.ultralight.IUltralightBase#writeOTPBytes
	 * (byte[])
	 */
	@Override
	public void writeOTPBytes(byte[] data) {
		// Any length other than four only prints a stack trace, because the exception is caught at
		// once; the write to page 3 still follows.
		if (data.length != 4) {
			try {
				throw new UltralightException(decodeString(encodedStrings[641], encodedStrings[80], 411),
						2);
			} catch (UltralightException e) {
				e.printStackTrace();
			}
		}
		write(3, data);
	}

    // Builds a string from the encoded table: a start value, a length key and an offset key.
    private static String decodeString(int seed, int lengthKey, int offsetKey){
        // Deltas are read from table index 1124 - offsetKey and the output has 73 - lengthKey
        // characters, e.g. lengthKey 60 gives 13 characters and offsetKey 867 starts the deltas at
        // index 257.
        int i = 1124 - offsetKey;
        // The first character is seed + 48; each later one adds the next table entry to this
        // running value.
        int value = seed + 48;
        byte[] data = new byte[73 - lengthKey];
        int j = -1;
        int last = data.length - 1;
        while (true) {
            j++;
            // The cast keeps the low 8 bits of the running value, so the sums may wrap around.
            data[j] = (byte) value;
            if (j == last) {
                // String(byte[], 0) turns each byte into the character with that low byte and a
                // zero high byte; interning lets repeated calls share one instance.
                return new String(data, 0).intern();
            }
            value += encodedStrings[i];
            i++;
        }
    }
	@Override
	public String getLibraryVersion() {
		return decodeString(encodedStrings[66], encodedStrings[66] | 0x3b, 352);
	}
	@Override
	public int getMaxTransceiveLength() {
		// -1 is also the CardDetails default for maxTranscieveLength.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[547], encodedStrings[145], 281), decodeString(encodedStrings[32], encodedStrings[7], 190));
		return -1;
	}

	@Override
	public IReader getReader() {
		// The reader is reached through the transceive channel, so doOriginalityCheck and
		// getCardDetails depend on modules being set.
		return modules.getTransceive().getReader();
	}

	/**
	 * The Enum TagType representing Ultralight card types
	 */
	public enum TagType {

		/** Constant representing Mifare Ultralight card */
		ULTRALIGHT,
		/** Constant representing Mifare Ultralight C card */
		ULTRALIGHT_C, 
		/** Constant representing Mifare Ultralight EV1 card */
		ULTRALIGHT_EV1, 

		/** Constant representing unknown Mifare Ultralight card */
		UNKNOWN;
	}
}
