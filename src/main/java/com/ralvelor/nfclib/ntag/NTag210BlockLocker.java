package com.ralvelor.nfclib.ntag;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.util.Arrays;

/**
 * <code>NTag210BlockLocker</code> is a decorated class for <code>NTag210</code> which 
 * supports locking the memory pages from 0x10 up to the last user data page in blocks.
 */

class NTag210BlockLocker extends NTag210 implements NTag210Extension{
	private static int seed = 61;

	private static final byte[] encodedBytes = new byte[]{(byte)0x11,(byte)0xC5,(byte)0x1C,(byte)0xCC,(byte)0xF2,(byte)0x0A,(byte)0xB9,(byte)0xEB,(byte)0x13,(byte)0xF5,(byte)0xF5,(byte)0x0F,(byte)0xF9,(byte)0xF9,(byte)0x05,(byte)0xCE,
		(byte)0xED,(byte)0xF8,(byte)0x00,(byte)0x43,(byte)0xD0,(byte)0xDD,(byte)0x4D,(byte)0xFE,(byte)0x03,(byte)0x07,(byte)0xF3,(byte)0x0D,(byte)0x43,(byte)0xCC,(byte)0x0B,(byte)0xF0,(byte)0xFC,(byte)0x07,(byte)0xF6,(byte)0x18,(byte)0x18,(byte)0xCB,(byte)0xFC,(byte)0x10,(byte)0xFE,(byte)0xFC,(byte)0xF0,(byte)0xFE,(byte)0x31,(byte)0xEA,(byte)0xF4,(byte)0x00,
		(byte)0xF9,(byte)0x05,(byte)0x45,(byte)0xDB,(byte)0xE0,(byte)0xED,(byte)0x0C,(byte)0x42,(byte)0xCC,(byte)0xEB,(byte)0x02,(byte)0xFB,(byte)0x42,(byte)0xCF,(byte)0xDF,(byte)0x00,(byte)0xF1,(byte)0x57,(byte)0xE4,(byte)0xF8,(byte)0x11,(byte)0xF8,(byte)0xFB,(byte)0x0A,(byte)0xF6,(byte)0x19,(byte)0xED,(byte)0xF8,(byte)0x00,(byte)0x43,(byte)0xCC,(byte)0x0B,(byte)0xF0,
		(byte)0xFC,(byte)0x07,(byte)0xF6,(byte)0xFF,(byte)0xFC,(byte)0x10,(byte)0xFE,(byte)0xFC,(byte)0xF0,(byte)0xFE,(byte)0xD4,(byte)0xFB,(byte)0x0A,(byte)0xF6,(byte)0x49,(byte)0xAF,(byte)0x07,(byte)0x44,(byte)0xCE,(byte)0xED,(byte)0xF8,(byte)0x00,(byte)0x43,(byte)0xB5,(byte)0xF4,(byte)0x51,(byte)0xAF,(byte)0xFF,(byte)0x00,(byte)0xF1,(byte)0x57,(byte)0xAE,(byte)0xFF,
		(byte)0xFA,(byte)0xFE,(byte)0x08,(byte)0x05,(byte)0xF4,(byte)0x05,(byte)0x43,(byte)0xB8,(byte)0xF5,(byte)0xFB,(byte)0x50,(byte)0xAE,(byte)0x0D,(byte)0xF8,(byte)0x00,(byte)0x43,(byte)0xBD,(byte)0xFB,(byte)0xFE,(byte)0xF0,(byte)0x0B,(byte)0xF0,(byte)0xFE,(byte)0x51,(byte)0xB8,(byte)0xF2,(byte)0x01,(byte)0x00,(byte)0x4B,(byte)0xED,(byte)0xF9,(byte)0x14,(byte)0xAA,(byte)0x03,(byte)0x4D,
		(byte)0xF8,(byte)0x20,(byte)0xE4,(byte)0x19,(byte)0xFD,(byte)0xFF,(byte)0xFE,(byte)0xE8,(byte)0x15,(byte)0xEA,(byte)0xED,(byte)0xF8,(byte)0x13,(byte)0x15,(byte)0xE9,(byte)0xE5,(byte)0xD9,(byte)0x01,(byte)0x00,(byte)0xF6,(byte)0x00,(byte)0xF9,(byte)0x05,(byte)0x45,(byte)0xDC,(byte)0xD4,(byte)0xFB,(byte)0x0A,(byte)0xF6,(byte)0x49,(byte)0xAF,(byte)0x07,(byte)0x44,
		(byte)0xCE,(byte)0xED,(byte)0xF8,(byte)0x00,(byte)0x43,(byte)0xCB,(byte)0xDD,(byte)0x11,(byte)0xEB,(byte)0xFD,(byte)0x00,(byte)0x51,(byte)0xB5,(byte)0xF4,(byte)0x51,(byte)0xAF,(byte)0xFF,(byte)0x00,(byte)0xF1,(byte)0x57,(byte)0xAE,(byte)0xFF,(byte)0xFA,(byte)0xFE,(byte)0x08,(byte)0x05,(byte)0xF4,(byte)0x05,(byte)0x43,(byte)0xB8,(byte)0xF5,(byte)0xFB,(byte)0x50,(byte)0xAE,
		(byte)0x0D,(byte)0xF8,(byte)0x00,(byte)0x43,(byte)0xBD,(byte)0xFB,(byte)0xFE,(byte)0xF0,(byte)0x0B,(byte)0xF0,(byte)0xFE,(byte)0x51,(byte)0xB8,(byte)0xF2,(byte)0x01,(byte)0x00,(byte)0x4B,(byte)0xED,(byte)0xF9,(byte)0x14,(byte)0xAA,(byte)0x03,(byte)0x4D};

		private byte[] configPage2 = null;

		private int groupSize = 2;
		int pagesPerLockBit = 0;

		int lockBitGroup = 0;

		int lockPage2 = 0;

		/**
		 * This is a constructor of the class.
		 * 
		 * @param moduleCtrl Object of CustomModules
		 */
		public NTag210BlockLocker(CustomModules moduleCtrl) {
			super(moduleCtrl);
			// Page 0x00 to 0x28 gives 41 pages of 4 bytes, so 164 bytes in all. User pages 0x04 to
			// 0x23 are 32 pages, so 128 bytes.
			totalMemory = 164; // Total memory = 164
			userMemory = 128;
			totalPages = 41;
			userPages = 32;
			bytesPerPage = 4;
			lastDataPage = 0x23; // Last page of user data
			lastPage = 0x28;

			tagType = INTag.NTagType.NTAG210;

			// Lock page 0x24 sits directly after the last data page, followed by config 0x25,
			// password 0x27 and pack 0x28.
			pagesPerLockBit=2;
			lockBitGroup = 2;
			lockPage2 = 36;
			pwdPage = 0x27;
			packPage = 0x28;
			configPage = 0x25;

			tagName = decodeString(seed-3, seed&0xEB, encodedBytes[39]);
			NTag210.version = NTagFactory.sigNtag212;
		}

		/**
		 * This API can be used to additionally lock dynamic locks for the given block.
		 * For example : Calling this function with pageNo = 0x12 would lock the pages 
		 * from 0x10-0x13
		 * @throws SmartCardException 
		 */
		public void blockDynamicLocking(int pageNo) throws SmartCardException{
			 // Only pages 0x10 up to lastDataPage have block lock bits. Anything outside that
			 // range throws with error code 2, before any read or write.
			 if (pageNo == lockPage2 || pageNo < 0x10 || pageNo > lastDataPage) {
				throw new SmartCardException(decodeString(encodedBytes[39], -encodedBytes[37], encodedBytes[142]-1) + lastDataPage
						+ decodeString(seed+2, encodedBytes[65], 161)
						+ decodeString(seed+4, encodedBytes[65], 150)+lockPage2, 2);
			}
			// The lock page is read once and then reused, so later calls see the bits set by
			// earlier calls without another read.
			if (pageCache == null) {
				pageCache = read(lockPage2);
			}
			// Changes go into a copy so that pageCache stays unchanged if writePage throws.
			byte bytesCached[] = Arrays.copyOfRange(pageCache, 0, pageCache.length);
			
			// Each bit here covers lockBitGroup * pagesPerLockBit = 4 pages. For example, page
			// 0x12 gives (0x12 - 0x10) / 4 = 0, and page 0x23 gives 19 / 4 = 4, so bits 0 to 4 of
			// byte 2 are used.
			int blockNumberCache = ((pageNo - 0x10)
					/ (lockBitGroup * pagesPerLockBit));
			// Bits are only ever OR-ed in, never cleared, so calling this again for a locked block
			// rewrites the same value.
			bytesCached[2] |= ((byte)  1 << blockNumberCache);

			// Only the first four bytes form one page, so only those are written even if the cache
			// holds more.
			writePage(lockPage2, Arrays.copyOfRange(bytesCached, 0, 4));
			pageCache = bytesCached;
		}

	   /**
	    * This function provides the card details. 
	    * 
	    * @return CardDetails
	    */
		@Override
		public CardDetails getCardDetails() {
			CardDetails cardDetails = new CardDetails();
			cardDetails.userMemory = userMemory;
			cardDetails.totalMemory = totalMemory;
			cardDetails.version = version;
			cardDetails.cardName = getTagName();
			cardDetails.deliveryType = getTagDeliveryType();
			cardDetails.vendorID = 4;
			ProtocolDetails protoDetails = getReader().getProtocolDetails();
			// Without protocol details, uid, atqa, sak and maxTranscieveLength keep their
			// CardDetails defaults.
			if(protoDetails != null)
			{
				cardDetails.uid = protoDetails.uid;
				cardDetails.atqa = protoDetails.atqa;
				cardDetails.sak = protoDetails.sak;
				cardDetails.maxTranscieveLength = protoDetails.maxTransceiveLength;
			}

			return cardDetails;
		}

		/**
		 * This API can be used to check if the lock bit covering the given page is set.
		 * @throws SmartCardException 
		 * 
		 * @return true if the corresponding lock bit is set, false otherwise.
		 */
		public boolean isBlockOfPageLocked(int pageNo) throws SmartCardException{

			 if (pageNo == lockPage2 || pageNo < 0x10 || pageNo > lastDataPage) {
				throw new SmartCardException(decodeString(encodedBytes[18], -encodedBytes[3], encodedBytes[18])
						+ lastDataPage
						+ decodeString(seed+2, encodedBytes[65], 161)
						+ decodeString(seed+4, encodedBytes[65], 150)+lockPage2,
						2);
			}
			 if (pageCache == null) {
				 pageCache = read(lockPage2);
			 }
			 byte bytesCached[] = Arrays.copyOfRange(pageCache, 0, pageCache.length);

			 // One bit covers pagesPerLockBit = 2 pages, eight bits to a byte. For example, page
			 // 0x13 gives 3 / 2 = 1, so bit 1 of byte 0. Page 0x22 gives 18 / 2 = 9, so bit 1 of
			 // byte 1.
			 int bitMaskCache = (byte) 1 << (((pageNo - 0x10) / pagesPerLockBit) % 8);

				//select the appropriate lock byte from the lock page
				int blockNumberCache = ((pageNo - 0x10) / pagesPerLockBit);
				// Across 0x10 to lastDataPage the block number runs from 0 to 9, so only bytes 0
				// and 1 of the lock page are read here.
				byte lockByteCache = bytesCached[blockNumberCache / 8];
				if (bitMaskCache == (lockByteCache & bitMaskCache)){
					return true;
				}
				else{
					return false;
				}
		}

		/**
		 * API to check a lock bit of the block corresponding to the 
		 * page Number = pageNo. Includes the dynamic lock bits. 
		 * dynamic memory area and static lock bits are checked
		 * if passed pageNo are from that area.
		 * 
		 * @param pageNo : represents the page number to be checked.
		 * @return true if the page is locked, false otherwise
		 * @throws SmartCardException
		 */
		@Override
		public boolean isPageLocked(int pageNo) throws SmartCardException
		{
			// Pages 0x03 to 0x0F go to the parent check. Every other page, including 0x00 to 0x02,
			// goes to the block check, which throws for anything outside 0x10 to lastDataPage.
			if(pageNo<=0x0F && pageNo>=0x03 ){
				return super.isPageLocked(pageNo);
			}else{
				return isBlockOfPageLocked(pageNo);
			}
		} 

		/**
		 * This API can be used to set the lock bit covering the given page.
		 * @throws SmartCardException 
		 */
		public void lockBlockOfPage(int pageNo) throws SmartCardException {
			 if (pageNo == lockPage2 || pageNo < 0x10 || pageNo > lastDataPage) {
				throw new SmartCardException(decodeString(encodedBytes[39], -encodedBytes[37], encodedBytes[142]-1)
						+ lastDataPage
						+ decodeString(seed+2, encodedBytes[65], 161)
						+ decodeString(seed+4, encodedBytes[65], 150)+lockPage2,
						2);
			}
			 if (pageCache == null) {
				  pageCache = read(lockPage2);
				}
			 byte bytesCached[] = Arrays.copyOfRange(pageCache, 0, pageCache.length);

			 int bitMaskCache = (byte) 1 << (((pageNo - 0x10) / pagesPerLockBit) % 8);

				//select the appropriate lock byte from the lock page
				int blockNumberCache = ((pageNo - 0x10) / pagesPerLockBit);
				// locks the lockBIT correspondingly
				bytesCached[blockNumberCache / 8] |= bitMaskCache;
				// The new value is written first and cached afterwards, so a failed write leaves
				// the cache as it was.
				writePage(lockPage2, Arrays.copyOfRange(bytesCached, 0, 4));
				pageCache = bytesCached;
		}
		/**
		 * This API can be used to perform hard lock of the card. After calling this function the card will become
		 * completely read-only.
		 */
		@Override
		public void makeCardReadOnly() {
			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(-encodedBytes[6], seed&0xEB, 98),
							decodeString(-encodedBytes[3], 42, 120));
			//set the static lock bits in page 2
			if(configPage2 == null)
			{
				// Page 2 is read once and then kept, so later calls reuse the first value read.
				configPage2 = read(2);
			}
			// The upper nibble of byte 2 and all of byte 3 are set next, so lockBytes.length must
			// be at least 4.
			byte[] tmp = Arrays.copyOfRange(configPage2, 0,lockBytes.length );
			tmp[2] |= (byte) (0xF0);
		    tmp[3] |= (byte) (0xFF);
		  
		    // 0xA2 followed by a page address and four data bytes makes one page write, sent
		    // directly through transceive.
		    byte[] write = {(byte) 0xA2, 0x02};
		    byte[] data = Arrays.copyOfRange(tmp, 0,4 );
		    byte[] cmd = CustomModules.getUtility().append(write, data);
			transceive(cmd);

			//set the dynamic lock bits in the lock page
			if(pageCache == null)
			{
				  pageCache = read(lockPage2);
			}
			tmp = Arrays.copyOfRange(pageCache, 0,pageCache.length );
			// OR keeps lock bits that are already set; this step only adds the byte 0 and byte 1
			// bits.
			tmp[0] |= (byte) (0xFF);
			tmp[1] |= (byte) (0x03);
		    write[1] = (byte) lockPage2;
		    data = Arrays.copyOfRange(tmp, 0,4 );
		    cmd = CustomModules.getUtility().append(write, data);
			transceive(cmd);
			pageCache = tmp;

			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(-encodedBytes[6], seed&0xEB, 98),
					decodeString(-encodedBytes[37], encodedBytes[18], encodedBytes[18] | 141) + "true");

			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(-encodedBytes[6], seed&0xEB, 98),
					decodeString(-encodedBytes[37], encodedBytes[30], encodedBytes[30] | 84));
		}
		/**
		 * The result has 75 - loByte characters, so loByte must be below 75. Each character is the
		 * previous one minus the next encoded byte minus 2, reading from index 165 - length
		 * onward. The result is interned, so repeated calls share one String.
		 */
		private static String decodeString(int loByte, int hiByte, int length) {
			int index = 164 - length;
			int count = 75 - loByte;
			byte[] source = encodedBytes;
			int current = 119 - hiByte;
			byte[] decodestr = new byte[count];
			int pos = 0;
			// each character is derived from the previous one and the next encoded byte
			while (true) {
				int next = pos + 1;
				decodestr[pos] = (byte) current;
				if (next == count) {
					return new String(decodestr, 0).intern();
				}
				index++;
				current = current - source[index] - 2;
				pos = next;
			}
		}

}
