/*
 * Configures and locks NTAG213, 215 and 216 tags and their F variants. The constructor fills the
 * page-layout fields for the given type, and the other methods use those fields to build tag
 * commands. The configuration methods share cachedBytes, the bytes read from configPage on first
 * use. Each one copies it, changes bits, writes one 4-byte page, and only then stores the copy.
 * Later calls therefore build on earlier changes without another read, and a failing write leaves
 * the cache unchanged. makeCardReadOnly writes the page 2 lock bytes before the lockPage2 bytes,
 * and log and error text comes from decodeString over lookupTable.
 */
package com.ralvelor.nfclib.ntag;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.util.Arrays;

public class NTag213215216 extends NTag210BlockLocker implements INTag213215216 {

	/**
	 * A type outside the handled cases reaches default, and this constructor then sets no layout
	 * field and no deliveryType.
	 */
	public NTag213215216(CustomModules customModules,
			INTag.NTagType tagType) {
		super(customModules);
		switch (tagType) {
		case NTAG213:
			NTag210.version = NTagFactory.sigNtag213;
			deliveryType = decodeString(45, 196, 41);
        // NTAG213 has no break, so after setting its version it falls into this block for the
        // layout it shares with NTAG213F. The check below replaces version and deliveryType only
        // for NTAG213F.
        case NTAG213F:
        	{
        		pageOffset = 180;
        		maxNdefBytes = 144;
        		dynamicLockPage = 45;
        		counterPage = 36;
        		firstUserPage = 4;
        		lastUserPage = 39;
        		maxPage = 44;
        		this.tagType = tagType;
        		pagesPerLockBit = 2;
        		lockBitGroup = 2;
        		// makeCardReadOnly ORs lockMaskByte1 into byte 1 of lockPage2. Here 15 sets the
        		// low four bits, where NTAG215 uses 0 and NTAG216 uses 63.
        		lockMaskByte1 = 15;
        		lockPage2 = 40;
        		pageSize = 43;
        		packPage = 44;
        		configPage = 41;
        		if (tagType == INTag.NTagType.NTAG213F) {
        			NTag210.version = NTagFactory.sigNtag213F;
        			deliveryType = decodeString(lookupTable[147], lookupTable[46], 41);
        		}
        		break;
        	}
		case NTAG215:
			pageOffset = 540;
			// User memory is the total less 36 bytes: 540 - 36 = 504.
			maxNdefBytes = 540 - 36;
			dynamicLockPage = 135;
			counterPage = 126;
			firstUserPage = 4;
			lastUserPage = 129;
			maxPage = 134;
			this.tagType = tagType;
			pagesPerLockBit = 16;
			lockBitGroup = 2;
			lockMaskByte1 = 0;
			lockPage2 = 130;
			pageSize = 133;
			packPage = 134;			
			configPage = 131;
			NTag210.version = NTagFactory.sigNtag215;
			deliveryType = decodeString(45, lookupTable[82], lookupTable[82] | 9);
			break;
		case NTAG216:
			NTag210.version = NTagFactory.sigNtag216;
			deliveryType = decodeString(45, 216, 41);		
        case NTAG216F:
        	{
        		// A total of 924 bytes gives 924 - 36 = 888 for maxNdefBytes. NTAG216 falls into
        		// this block the same way NTAG213 falls into the NTAG213F block.
        		pageOffset = 972 - 48;
        		maxNdefBytes = pageOffset - 36;
        		dynamicLockPage = 231;
        		counterPage = 222;
        		firstUserPage = 4;
        		lastUserPage = 225;
        		maxPage = 230;
        		this.tagType = tagType;
        		pagesPerLockBit = 16;
        		lockBitGroup = 2;
        		lockMaskByte1 = 63;
        		lockPage2 = 226;
        		pageSize = 229;
        		packPage = 230;
        		configPage = 227;
        		if (tagType == INTag.NTagType.NTAG216F) {
        			NTag210.version = NTagFactory.sigNtag216FB;
        			deliveryType = decodeString(lookupTable[147], 44, 41);
        		}
        		break;
        	}
		default:
			break;

		}		
	}
 
	/**
	 * Sets or clears bit 4 of byte 4 and writes only the page after configPage (bytes 4 to 7), so
	 * cachedBytes must hold at least 8 bytes.
	 */
	@Override
	public void enableCounter(boolean isEnable) throws SmartCardException {
		if(cachedBytes == null ){
			cachedBytes = read(configPage);
		}
		byte[] tempData = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);
		if(isEnable){
			tempData[4] = (byte)(tempData[4] | (1 << 4));
		}else{
			tempData[4] = (byte)(tempData[4] & ~(1 << 4));
		}
		writePage((configPage + 1), Arrays.copyOfRange(tempData, 4, 8));
		cachedBytes = tempData;
	}
		
	@Override
	public int counterRead() {
        byte[] cmd = {(byte) 0x39, (byte) 0x02};
        byte[] ret = sendCommand(cmd);

        // The reply to command 0x39 0x02 is turned into an int by the shared utility.
        return CustomModules.getUtility().bytesToInt(ret);
	}
	
	/**
	 * Works like enableCounter but on bit 3 of byte 4. Each write carries the other setting's
	 * current bit from the cache.
	 */
	@Override
	public void enableCounterPwdProtection(boolean isEnable)
			throws SmartCardException {
		if(cachedBytes == null ){
			cachedBytes = read(configPage);
		}
		byte[] tempData = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);
		if(isEnable){
			tempData[4] = (byte)(tempData[4] | (1 << 3));
		}else{
			tempData[4] = (byte)(tempData[4] & ~(1 << 3));
		}
		writePage((configPage + 1), Arrays.copyOfRange(tempData, 4, 8));
		cachedBytes = tempData;
	}

	@Override
	public void enableMirroring(NTag210.MirrorType mirrorType,
			int page, byte byteOffset) throws SmartCardException {
		// Offsets outside 0 to 3 fail with code 2 before any read, because the offset must fit
		// bits 4-5 of byte 0.
		if (byteOffset > 3 || byteOffset <0){
			throw new SmartCardException(decodeString(lookupTable[88], lookupTable[127], lookupTable[147]), 2);			
		}
		
		if(cachedBytes == null ){
			cachedBytes = read(configPage);
		}
		byte[] tempData = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);
		// size is the offset plus the mirror's byte count; for UID_ASCII_MIRROR at offset 1 it is
		// 1 + 7 + 7 = 15.
		int size = 0;
		switch (mirrorType) {
        case NFC_CNT_ASCII_MIRROR:
        	size = byteOffset + 3 + 3;
        break;
        case UID_ASCII_MIRROR:
        	size = byteOffset + 7 + 7;
        break;
        case UID_NFC_CNT_ASCII_MIRROR:
        	size = byteOffset + 7 + 6 + 7 + 1;
        break;
        case NO_ASCII_MIRROR:
        	size = 0;
        break;
        // Any other mirror type returns without writing.
        default:
        	return;
		}
		
		if (size != 0) {
			// Rounds up to whole 4-byte pages: a size of 15 gives 3 + 1 = 4 pages.
			int pages = (size / 4) + ((size % 4) > 0 ? 1 : 0);
			// The mirror must start at page 3 or later and end by maxPage. On NTAG213 (maxPage
			// 44), page 41 plus 4 pages gives 45 and throws, and the message ends with 44 - 4 =
			// 40.
			if ((page < 3) || (page + pages > maxPage)) {
				throw new SmartCardException(decodeString(lookupTable[127], lookupTable[127] | 0x85, 42) + (maxPage - pages), 2);
			}
			// set the mirror page byte and byte offset
			tempData[0] = (byte) (tempData[0] & 0x04);
        	// Masking with 0x04 keeps only bit 2, the enableModulation bit, and clears every other
        	// bit before the type goes into bits 6-7 and the offset into bits 4-5.
        	tempData[0] = (byte) (tempData[0] | (NTag210.MirrorType.getValue(mirrorType) << 6));       	
        	tempData[0] = (byte) (tempData[0] |  (byteOffset << 4));
        	
        	// Byte 2 holds the mirror's start page.
        	tempData[2] = (byte) page;
        } else {
			// clear mirror
			tempData[0] = (byte) (tempData[0] & 0x04);
			tempData[2] = 0;
		}
		// Only bytes 0 to 3, page configPage itself, are written.
		writePage(configPage, Arrays.copyOfRange(tempData, 0, 4));
		cachedBytes = tempData;
	}

	/**
	 * Toggles bit 2 of byte 0, the bit that enableMirroring preserves.
	 */
	@Override
	public void enableModulation(boolean isEnable) throws SmartCardException {
		if(cachedBytes == null ){
			cachedBytes = read(configPage);
		}
		byte[] tempData = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);
		if(isEnable){
			tempData[0] = (byte)(tempData[0] | (1 << 2));
		}else{
			tempData[0] = (byte)(tempData[0] & ~(1 << 2));
		}
		writePage(configPage, Arrays.copyOfRange(tempData, 0, 4));
		cachedBytes = tempData;
	}
	
	/**
	 * Byte table read only by decodeString in this class.
	 */
	private static final byte[] lookupTable = new byte[]{ 68, 69, 60, -14, 7, -33, 23, -22, 6, -4, 1, 23, -22, 21, 24, -5, -14, -22, 39,
		-16, -20, 19, -8, 38, 7, -33, 23, -22, 3, -1, 1, 23, -22, 21, 24, -5, -14, -22, 39, -16, -20, 19, -8, 38,
		-4, -8, 12, -14, -68, 51, -12, 15, 3, -8, 9, -25, -25, 52, 3, -17, 1, 3, 15, 1, -50, 21, 11, -1, 6, -6, -70,
		36, 31, 18, -13, -67, 51, 20, -3, 4, -67, 48, 32, -1, 14, -88, 27, 29, 10, 1, -2, 4, -81, 49, 18, 7, -1,
		-68, 34, 36, 1, 15, -12, 15, 1, -82, 74, 11, -82, 74, 6, 9, -20, 12, -2, -4, -67, 13, -11, 1, 66, 3, 1, 3,
		12, 5, -14, 0, -67, 87, -20, 12, 10, -15, 15, -82, 66, 18, -12, -68, 71, 13, -2, -1, -76, 17, 5, 53, -71,
		85, -4, -78, 7, -18, 7, 4, -11, 9, -26, 18, 7, -1, -68, 51, -12, 15, 3, -8, 9, 0, 3, -17, 1, 3, 15, 1, 7,
		-33, 23, -22, 6, -4, 1, 22, -21, 21, 17, -7, 7, -33, 23, -22, 5, -3, 1, 23, -22, 21, 24, -5, -14, -22, 39,
		-16, -20, 19, -8, 38, 7, -33, 23, -22, 3, -1, 1, 22, -21, 21, 17, -7, 56, -4, -14, -68, 49, 32, 5, -9, 12,
		-10, 7, 0, -77, 74, 6, -77, 66, -64, 78, -3, 10, 1, -2, 4, -81, 81, -14, 7, -1, -68, 84, -10, 8, 7, -8, -7,
		-67, 67, 4, -68, 67, 4, 16, 4, -17, 1, 10, -77, 17, -15, 66, 14, -9, -67, 20
	};
	/**
	 * Used only as an argument to decodeString in makeCardReadOnly.
	 */
	private static int logOffset = 27; 
	/**
	 * Page 2 as read on the first makeCardReadOnly call; later calls reuse it.
	 */
	private byte[] page2Data = null;
	/**
	 * lockMaskByte0 sets all eight bits of byte 0 of lockPage2. The 0x0f start value of
	 * lockMaskByte1 remains only when the constructor reaches default.
	 */
	byte lockMaskByte0 = (byte) 0xff;
	byte lockMaskByte1 = (byte) 0x0f;	
	/**
	 * userMemory and totalMemory come from maxNdefBytes and pageOffset, so NTAG215 reports 504 and
	 * 540. version is the static NTag210.version, which every constructor of this class
	 * overwrites.
	 */
	@Override
	public NTag210.CardDetails getCardDetails() {
		NTag210.CardDetails cardDetails = new NTag210.CardDetails();		
		cardDetails.userMemory = maxNdefBytes;
		cardDetails.totalMemory = pageOffset;
		cardDetails.version = NTag210.version;
		cardDetails.cardName = getTagName();
		cardDetails.deliveryType = getTagDeliveryType();		
		cardDetails.vendorID = 0x04;
		ProtocolDetails protocol = getReader().getProtocolDetails();
		// Without reader protocol details, uid, atqa, sak and the transceive length stay unset.
		if (protocol != null){
			cardDetails.uid = protocol.uid;
			cardDetails.atqa = protocol.atqa;
			cardDetails.sak = protocol.sak;
			cardDetails.maxTranscieveLength = protocol.maxTransceiveLength;
		}
		return cardDetails;
	}
	
	@Override
	public void makeCardReadOnly() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(62, lookupTable[0], 41),				
				decodeString(43, logOffset | 0x80, 42));
		if (page2Data == null) {
			page2Data = read(2);
		}
		byte[] tempData = Arrays.copyOfRange(page2Data, 0,
				page2Data.length);
		// OR keeps bits already set, so byte 2 gains its upper four bits, byte 3 gains all eight,
		// and no lock bit is cleared.
		tempData[2] |= 0xF0;
		tempData[3] |= 0xFF;
		// 0xA2, the page number and 4 data bytes are sent raw through sendCommand rather than
		// through writePage.
		sendCommand(CustomModules.getUtility().append(new byte[][] { { (byte) 0xA2, (byte) 2 }, Arrays.copyOfRange(tempData, 0, 4) }));
		// spareBytes is read once and reused like page2Data, then ORed with the per-type masks.
		if (spareBytes == null) {
			spareBytes = read(lockPage2);
		}
		tempData = Arrays.copyOfRange(spareBytes, 0,
				spareBytes.length);
		tempData[0] |= lockMaskByte0;
		tempData[1] |= lockMaskByte1;
		sendCommand(CustomModules.getUtility().append(new byte[][] { { (byte) 0xA2, (byte) lockPage2 },
				Arrays.copyOfRange(tempData, 0, 4) }));
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(62, lookupTable[0], 41), decodeString(44, 176, lookupTable[127]) + "true");
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(62, lookupTable[0], 41),				
				decodeString(44, lookupTable[120] - 1, lookupTable[66]));
		
	}
	 
	/**
	 * Builds 66 - endGarbage bytes. The first is 119 - nullChar, and each next byte adds
	 * lookupTable[k] - 1 to the previous one, with k starting at 220 - startGarbage.
	 * String(byte[], 0) maps each byte to a char from 0 to 255, and the result is interned.
	 */
	private static String decodeString(int endGarbage, int startGarbage, int nullChar){
    	int arrayAscii = 119 - nullChar;
    	int arrayValue = 220 - startGarbage;
    	byte[] strBuilder = new byte[66 - endGarbage];
    	int counterAscii = 0;
    	while(true){
    		strBuilder[counterAscii] = (byte) arrayAscii;
			// Stops once the last slot is filled, so the table is read length - 1 times.
			if(counterAscii == strBuilder.length - 1){
				break;
			}
			counterAscii++;
			arrayAscii = arrayAscii + lookupTable[arrayValue++] - 1;
		}
		return new String(strBuilder, 0).intern();
    }
}
