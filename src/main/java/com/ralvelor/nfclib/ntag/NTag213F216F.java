/*
 * Adds the F-variant settings, field-detect mode and sleep mode, both in byte 0 of the
 * configuration page. Each method uses the inherited cachedBytes the same way the parent's
 * configuration methods do: read configPage once, copy it, change bits, write page configPage,
 * then store the copy. makeCardReadOnly repeats the parent's two-step lock with its own page 2
 * cache and with its own decodeString and lookupTable for log text.
 */
package com.ralvelor.nfclib.ntag;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.util.Arrays;

public class NTag213F216F extends NTag213215216 implements INTag213F216F {

	/**
	 * Layout, version and lock masks all come from the parent constructor.
	 */
	public NTag213F216F(CustomModules customModules, INTag.NTagType tagType) {
		super(customModules, tagType);
	}
	
	/**
	 * Clears bits 0-1 of byte 0 and ORs in the mode; ENABLE_BY_TAG_SEL on 0x07 gives 0x04 | 0x02 =
	 * 0x06. The parent's enableMirroring keeps only bit 2 of byte 0, so it resets this mode to 0.
	 */
	@Override
	public void enableFieldConfiguration(FieldDetectConfig detectConfig) throws SmartCardException {		
		if(cachedBytes == null ){
			cachedBytes = read(configPage);
		}
		byte[] tempData = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);		
		tempData[0] = (byte) (tempData[0] & 0xFC);
		tempData[0] = (byte) (tempData[0] | detectConfig.value);
		writePage(configPage, Arrays.copyOfRange(tempData, 0, 4));
		cachedBytes = tempData;
	}

	/**
	 * Each value fits exactly in the two bits that enableFieldConfiguration clears.
	 */
	public enum FieldDetectConfig {
		NO_FIELD_DETECT((byte) 0x00),
		ENABLE_BY_FIRST_SOF( (byte) 0x01),
		ENABLE_BY_TAG_SEL((byte) 0x02),
		ENABLE_BY_FIELD_PRESENCE((byte) 0x03);
		byte value;

		private FieldDetectConfig(byte value) {
			this.value = value;
		}
	}

	/**
	 * Toggles bit 3 of byte 0, which the parent's enableMirroring also clears.
	 */
	@Override
	public void enableSleepMode(boolean isEnable) throws SmartCardException {
		if(cachedBytes == null ){
			cachedBytes = read(configPage);
		}
		byte[] tempData = Arrays.copyOfRange(cachedBytes, 0, cachedBytes.length);		
		if(isEnable){
			tempData[0] = (byte) (tempData[0] | (1 << 3));
		}else{
			tempData[0] = (byte) (tempData[0] & ~(1 << 3));
		}
		writePage(configPage, Arrays.copyOfRange(tempData, 0, 4));
		cachedBytes = tempData;
		
	}
	
	/**
	 * This class's own page 2 cache, used only by this override.
	 */
	private byte[] page2Data = null;
	@Override
	public void makeCardReadOnly() {		
		modules.getLogger().log(ILogger.LogLevel.DEBUG,				
				decodeString(logOffset - 5, lookupTable[19], lookupTable[48]).intern(),
				decodeString(lookupTable[12], lookupTable[48], lookupTable[20]).intern());
		if (page2Data == null) {
			page2Data = read(2);
		}
		byte[] tempData = Arrays.copyOfRange(page2Data, 0, page2Data.length);
		// Sets the same lock bits as the parent, then ORs lockPage2 with the masks that the parent
		// constructor chose per type.
		tempData[2] = (byte) (tempData[2] | (byte)0xF0);
		tempData[3] = (byte) ((tempData[3]) | (byte)0xFF);
		sendCommand(CustomModules.getUtility().append(new byte[][] { { (byte) 0xA2, (byte) 2 },
				Arrays.copyOfRange(tempData, 0, 4) }));
		if (spareBytes == null) {
			spareBytes = read(lockPage2);
		}
		tempData = Arrays.copyOfRange(spareBytes, 0, spareBytes.length);
		tempData[0] = (byte) (tempData[0] | (byte)lockMaskByte0);
		tempData[1] = (byte) (tempData[1] | (byte)lockMaskByte1);
		sendCommand(CustomModules.getUtility().append(new byte[][] { { (byte) 0xA2, (byte) lockPage2 },
				Arrays.copyOfRange(tempData, 0, 4) }));
		modules.getLogger().log(ILogger.LogLevel.DEBUG,				
				decodeString(logOffset - 5, lookupTable[19], lookupTable[48]).intern(),
				decodeString(lookupTable[48], 42 | lookupTable[48], lookupTable[64]).intern() + "true");		
		modules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(logOffset - 5, lookupTable[19], lookupTable[48]).intern(),
				decodeString(logOffset - 2, lookupTable[44] - 1, lookupTable[64]).intern());
	}

	 /**
	  * Builds 4 + nullChar bytes. The first is startGarbage + 77, and each next byte adds
	  * lookupTable[k] - 19, with k starting at 4 + endGarbage. The result is not interned here, so
	  * callers call intern.
	  */
	 private static String decodeString(int endGarbage, int startGarbage, int nullChar){
    	int arrayAscii = startGarbage + 77;
    	int arrayValue = 4 + endGarbage;
    	byte[] strBuilder = new byte[4 + nullChar];
    	int counterAscii = 0;    		
    	while(true){
    		strBuilder[counterAscii] = (byte) arrayAscii;
			if(++counterAscii == strBuilder.length){
				break;
			}
			arrayAscii = (arrayAscii + lookupTable[arrayValue++]) - 19;
		}
		return new String(strBuilder, 0);
    }
	
	private static final byte[] lookupTable = new byte[]{
		0x0d, (byte) 0xd7, 0x30, (byte) 0xce, 0x0e, 0x0a, 0x1e, 0x04, (byte) 0xce, 0x45, 0x06, 
		0x21, 0x15, 0x0a, 0x1b, (byte) 0xf9, (byte) 0xf9, 0x46, 0x15, 0x01, 
		0x13, 0x15, 0x21, 0x13, (byte) 0xe0, 0x27, 0x1d, 0x11, 0x18, 0x0c, (byte) 0xcc, 0x36, 
		0x31, 0x24, 0x05, (byte) 0xcf, 0x45, 0x26, 0x0f, 0x16, (byte) 0xcf, 0x42, 0x32, 0x11, 
		0x20, (byte) 0xba, 0x2d, 0x19, 0x00, 0x19, 0x16, 0x07, 0x1b, (byte) 0xf8, 0x24, 0x19, 
		0x11, (byte) 0xce, 0x45, 0x06, 0x21, 0x15, 0x0a, 0x1b, 0x12, 0x15, 0x01, 0x13, 0x15, 0x21, 0x13		
	};
	/**
	 * Used only in decodeString arguments and hides the parent's logOffset.
	 */
	private static int logOffset = 48; 
}
