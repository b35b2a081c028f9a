package com.ralvelor.nfclib.ntag;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.license.LicenseManager;

import java.io.IOException;
import java.util.Arrays;

/**
 * NTAG Factory class. This is a single ton class.
 * use this class to get handle of object on detected NTAG.
 * 
 */
public class NTagFactory {


	/**
	 * 8-byte replies from NTag.getVersion2 are compared whole with Arrays.equals, so a single
	 * differing byte means no match.
	 */
	static final byte sigNtag210[] = { 0x00, 0x04, 0x04, 0x01, 0x01, 0x00, 0x0B, 0x03 };
	static final byte sigNtag212[] = { 0x00, 0x04, 0x04, 0x01, 0x01, 0x00, 0x0E, 0x03 };
	static final byte sigNtag213[] = { 0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x0F, 0x03 };
	static final byte sigNtag215[] = { 0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x11, 0x03 };
	static final byte sigNtag216[] = { 0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x13, 0x03 };
	static final byte sigNtag213F[] = { 0x00, 0x04, 0x04, 0x04, 0x01, 0x00, 0x0F, 0x03 };
	/**
	 * The A and B forms of 216F, I2C 1K and I2C 2K each map to one type in getNTagType.
	 */
	private static byte sigNtag216FA[] = { 0x00, 0x04, 0x04, 0x04, 0x01, 0x00, 0x13, 0x03 };
	static final byte sigNtag216FB[] = { 0x00, 0x04, 0x04, 0x01, 0x01, 0x00, 0x12, 0x03 };
	private static byte sigI2C1KA[] = { 0x00, 0x04, 0x04, 0x05, 0x02, 0x00, 0x13, 0x03 };	
	static final byte sigI2C1KB[] = { 0x00, 0x04, 0x04, 0x05, 0x02, 0x01, 0x13, 0x03 };	
	private static byte sigI2C2KA[] = { 0x00, 0x04, 0x04, 0x05, 0x02, 0x00, 0x15, 0x03 };	
	static final byte sigI2C2KB[] = { 0x00, 0x04, 0x04, 0x05, 0x02, 0x01, 0x15, 0x03 };	
	
	private final static byte[] lookupTable = new byte[]{ 0x7a, (byte) 0xb6, 0x33, (byte) 0xa5, (byte) 0xdc, (byte) 0xf9, 0x16, 
		(byte) 0xf6, 0x04, 0x06, 0x45, (byte) 0xd5, (byte) 0xe4, 0x07, (byte) 0xff, (byte) 0xf8, (byte) 0xfc, 0x0f, (byte) 0xfb, 
		(byte) 0xf4, (byte) 0xfb, 0x48, (byte) 0xb4, (byte) 0xff, 0x0c, (byte) 0xf0, 0x0a, 0x08, 0x46, (byte) 0xb8, (byte) 0xf7, 
		0x54, (byte) 0xb3, 0x00, (byte) 0xfc, 0x55, (byte) 0xc0, (byte) 0xf6, 0x01, (byte) 0xfe, (byte) 0xf9, 0x13, 0x02, 0x45, 
		(byte) 0xaa, 0x0f, (byte) 0xf6, 0x0d, 0x49, (byte) 0xad, 0x0d, 0x00, (byte) 0xf7, 0x54, (byte) 0xb5, 0x04, 0x07, (byte) 0xff, 
		(byte) 0xf8, (byte) 0xfc, 0x0f, 0x46, (byte) 0xbb, (byte) 0xfe, (byte) 0xfe, 0x08, 0x38,	
	};
	
	private static NTagFactory instance = null;
	
	/**
	 * This get a handle on {@link NTagFactory} class
	 * @return the shared {@link NTagFactory} instance
	 */
	public static NTagFactory getInstance() {
		// The license is checked on every call, even once the instance exists.
		if(!LicenseManager.isLicenseValid()){
			throw new RuntimeException(decodeString(lookupTable[38], lookupTable[38], lookupTable[38]).intern());
		}
		// Created on the first licensed call and reused afterwards.
		if (null == instance) {
			instance = new NTagFactory();
		}
		return instance;
	}
	
	/**
	 * This method detects the NTAG type from the version data read from the tag.
	 * 
	 * @param customMoudles
	 * @param protocol
	 * @return NTagType, or null if the version is not recognized
	 */
	
	public static INTag.NTagType getNTagType(CustomModules customMoudles,
			ProtocolDetails protocol) {
		INTag.NTagType type = null;
		byte[] ntagsig = null;
		// A tag whose version request fails with either exception is taken as NTAG203.
		try {
			ntagsig = NTag.getVersion2(customMoudles);
		} catch (SmartCardException e) {
			type = INTag.NTagType.NTAG203;
			return type;
		}catch (IOException e) {			
			type = INTag.NTagType.NTAG203;
			return type;
		}
		if (Arrays.equals(ntagsig, sigNtag210)) {
			type = INTag.NTagType.NTAG210;			
		} else if (Arrays.equals(ntagsig, sigNtag212)) {
			type = INTag.NTagType.NTAG212;		
		} else if (Arrays.equals(ntagsig, sigNtag213)) {
			type = INTag.NTagType.NTAG213;		
		} else if (Arrays.equals(ntagsig, sigNtag215)) {
			type = INTag.NTagType.NTAG215;			
		} else if (Arrays.equals(ntagsig, sigNtag216)) {
			type = INTag.NTagType.NTAG216;			
		}  else if (Arrays.equals(ntagsig, sigNtag213F)) {
			type = INTag.NTagType.NTAG213F;
		} else if (Arrays.equals(ntagsig, sigNtag216FA)) {
			type = INTag.NTagType.NTAG216F;
		} else if (Arrays.equals(ntagsig, sigNtag216FB)) {
			type = INTag.NTagType.NTAG216F;
		}else if(Arrays.equals(ntagsig, sigI2C1KA)) {
			type = INTag.NTagType.NTAGI2C1K;
		}else if(Arrays.equals(ntagsig, sigI2C1KB)) {
			type = INTag.NTagType.NTAGI2C1K;
		}else if(Arrays.equals(ntagsig, sigI2C2KB)) {
			type = INTag.NTagType.NTAGI2C2K;
		}else if(Arrays.equals(ntagsig, sigI2C2KA)) {
			type = INTag.NTagType.NTAGI2C2K;
		}
		// Stays null when the reply matches no signature.
		return type;
	}
	
	/**
	 * Gets the object on tag detected.
	 * @param moudles
	 * @param protocol
	 * @param tagType
	 * @return INTag
	 */
	public INTag getNTAG(CustomModules moudles,
			ProtocolDetails protocol, INTag.NTagType tagType) {
			if (!LicenseManager.isNtagAllowed()) {
			throw new RuntimeException(decodeString(lookupTable[33], lookupTable[33], lookupTable[33]).intern());
		}
		INTag tag = null;
		// Checked after the license, so a missing license throws even when protocol is null.
		// A null tagType, as getNTagType returns for an unknown reply, gives null too.
		if (protocol == null || tagType == null){
			return null;
		}else{
			// Types not listed leave tag null.
			switch (tagType) {
			case NTAG210:
				tag = new NTag210(moudles);
				break;
			case NTAG212:
				// NTAG212 uses the block locker directly, with no type-specific layout.
				tag = new NTag210BlockLocker(moudles);
				break;
			case NTAG213:// NTAG 213
			case NTAG215:// NTAG 215
			case NTAG216:// NTAG 216
				tag = new NTag213215216(moudles, tagType);
				break;
			case NTAG203:
			case NTAG203F:
				tag = new NTag203x(moudles);
				break;
			// The F types get the subclass, which passes tagType on to the shared layout switch.
			case NTAG213F:
			case NTAG216F:
				tag = new NTag213F216F(moudles, tagType);
				break;
			case NTAGI2C1K:
			case NTAGI2C2K:
				tag = new NTagI2C(moudles, tagType);
				break;
			}
		}
		return tag;
	}
	
	/**
	 * Length is 50 - 35·nullChar and the first byte is 78 - 5·startGarbage. Deltas are read from
	 * index 18 - 14·endGarbage, and each next byte is the previous one minus the delta plus 1. An
	 * argument of 0 gives 50 bytes from index 18, and 1 gives 15 bytes from index 4.
	 */
	private static String decodeString(int endGarbage, int startGarbage, int nullChar){
    	int prevCounterAscii, arrayAscii = 78 - (startGarbage * 5);
    	int arrayValue = 18 - (endGarbage * 14);
    	byte[] strBuilder = new byte[50 - (nullChar * 35)];
    	int counterAscii = -1;
    	while(true){
    		prevCounterAscii = ++counterAscii;						
    		strBuilder[prevCounterAscii] = (byte) arrayAscii;
			if(counterAscii == strBuilder.length - 1){
				break;
			}
    		arrayAscii = (arrayAscii - lookupTable[arrayValue++]) + 1;
		}
		return new String(strBuilder, 0);
    }
}
