/*
 * Drives NFC Type 2 tags page by page. It builds raw command bytes (0x30 read, 0xA2 write, 0x60
 * version), sends them through the transceiver held in modules, and turns one-byte error replies
 * into SmartCardException. Page 2 is read once into configBytes, and lockPage, blockStaticLocking
 * and isPageLocked all share it: they test bits in its bytes 2 and 3 or OR bits into them, then
 * write the first four bytes back with writePage. readNDEF and writeNDEF frame a message as a TLV
 * starting at firstUserPage, but only after isT2T and loadCapabilities pass. Log texts, error
 * texts and tag names are all rebuilt at class load by decodeString.
 */
package com.ralvelor.nfclib.ntag;

import androidx.activity.ByteDumpHelper;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.ndef.FormatException;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.ndef.NdefMessage;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IReader;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * Abstract base for a tag; every operation goes through modules, which supplies the logger, the
 * transceiver and the byte utilities used below.
 */
public abstract class NTag implements INTag {
    /**
     * Byte deltas that only decodeString reads; every message and tag name is produced from it, so
     * the static block must assign it before anything that decodes.
     */
    private static final byte[] stringTable;
    private static int seed;

	/**
	 * Keys are boxed Byte values, so a lookup with a byte such as resp[0] autoboxes to Byte and
	 * matches; the map is raw, so get results are cast to String.
	 */
	private static HashMap errorMessages = null;
	private static EnumMap<NTagType, String> tagNames = null;
	protected CustomModules modules;
	
	/**
	 * Defaults to NTAG203; getUID and getTagName follow getType, which returns this field.
	 */
	INTag.NTagType tagType = INTag.NTagType.NTAG203;
	int pageOffset = 0;
	int maxNdefBytes = 0;
	
	int dynamicLockPage = 0;
	int counterPage = 0;
	
	/**
	 * clear, zeroUserPages, formatT2T and both NDEF methods all start from firstUserPage.
	 */
	int firstUserPage = 0;
	int lastUserPage = 0;
	
	/**
	 * Bounds that checkPageRange applies to reads; checkPage uses startPage in place of minPage.
	 */
	int maxPage = 0;
	int minPage = 0;
	/**
	 * Lowest page checkPage lets a write reach, so with 2 pages 0 and 1 can still be read but are
	 * refused for writes.
	 */
	int startPage = 2;
	
    private int ndefPage = 3;
	String deliveryType = "";
	private int pageSize = 2;
	private boolean nxpDetected = false;

	byte[] cachedBytes = null;
	/**
	 * Copy of what read(2) returned. The lock methods fill it on first use and replace it after
	 * each lock write, but never re-read it, so a change to page 2 made outside these methods is
	 * not seen.
	 */
	private byte[] configBytes = null;
	/**
	 * Result of read(3), fetched at most once by loadCapabilities.
	 */
	byte[] capabilityBytes = null;
	byte[] spareBytes = null;
	
	
	/**
	 * Because T is erased, the cast is unchecked at run time and ex is thrown unchanged, so
	 * checked exceptions can leave methods that do not declare them; callers write throw
	 * rethrowUnchecked(ex) only so the compiler sees the branch end.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
	    throw (T) ex;
	}
	
	public NTag(CustomModules modules_){
		this.modules = modules_;
	}

	@Override
	public void blockStaticLocking(int _startBlockPage)throws SmartCardException{
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[1269], 795, stringTable[148]) + _startBlockPage);		
		// Pages outside 3 to 15 are refused before anything is read from the tag.
		if(_startBlockPage > 15 || _startBlockPage < 3)
			throw new SmartCardException(decodeString(stringTable[1269], stringTable[698], stringTable[26]), 2);
		byte[] tempConfigBytes;
		
		if(null == configBytes)
			configBytes = read(2);
		
		tempConfigBytes = configBytes;
		
		// Works on a copy, so the cache changes only after writePage returns; if the write throws,
		// configBytes keeps its old bytes.
		byte[] newbytes = Arrays.copyOfRange(tempConfigBytes, 0, tempConfigBytes.length);
		
		// Each bit of byte 2 covers a group: page 3 sets 0x01, pages 4 to 9 set 0x02 and pages 10
		// to 15 set 0x04, so page 12 ORs in 0x04. Bits already set stay set.
		if(_startBlockPage == 3)
			newbytes[2] = (byte) (newbytes[2] | (byte)0x01);
		else if(_startBlockPage <= 9 && _startBlockPage > 3)
			newbytes[2] = (byte) (newbytes[2] | (byte)0x02);
		else
			newbytes[2] = (byte) (newbytes[2] | (byte)0x04);
			
		// Uses writePage rather than write so the lock check does not run for page 2; only the
		// first four bytes of the cached reply form the page.
		writePage(2, Arrays.copyOfRange(newbytes, 0, 4));
		
		configBytes = newbytes;
		
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[1269], seed | 0x51, -stringTable[888]));
	}
	
	@Override
	public void clear() throws SmartCardException {
		byte [] zeroData = {0x00, 0x00,0x00,0x00};
		// Locked pages are skipped rather than failing, so clearing continues past them; pages
		// outside 3 to 15 always count as unlocked.
		for (int pageNo = firstUserPage; pageNo <=lastUserPage; pageNo ++){
			if(false == isPageLocked(pageNo))
				write(pageNo, zeroData);
		}
	}
	
	public final byte[] sendCommand(byte [] apdu) {
		try {
			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), ByteDumpHelper.appendDumpedBytes(new StringBuilder(), decodeString(-stringTable[74], -stringTable[74] | 0x18, 100), apdu));

			byte [] resp = modules.getTransceive().apduExchange(apdu);
			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), ByteDumpHelper.appendDumpedBytes(new StringBuilder(), decodeString(stringTable[292], stringTable[292] | 0x452, (stringTable[292] | 0x452) & 0x1ea), resp));


			// A one-byte reply that is a key of errorMessages, other than 10, is treated as a tag
			// error, and any other reply is returned unchanged. The exception code here is 0,
			// while getVersion2 passes the reply byte.
			if(resp.length == 1 && errorMessages.containsKey(resp[0]) 
					&& (resp[0] != 10) ) {
				modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(-stringTable[636], 1241, stringTable[698]));
				throw new SmartCardException((String) errorMessages.get(Byte.valueOf(resp[0])), 0);
			}

			return resp;
		} catch (Throwable ex) {
			// Anything thrown, including the SmartCardException above and checked exceptions from
			// apduExchange, leaves unchanged through rethrowUnchecked.
			throw rethrowUnchecked(ex);
		}
	}
	
	/**
	 * Static, so it needs no tag object; it sends the single byte 0x60 itself instead of going
	 * through sendCommand.
	 */
	public static byte[] getVersion2(CustomModules modules_) throws SmartCardException, IOException {

		byte[] ca = {(byte)0x60};
		byte [] resp;

		modules_.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), ByteDumpHelper.appendDumpedBytes(new StringBuilder(), decodeString(-stringTable[74], -stringTable[74] | 0x18, 100), ca));
		resp =modules_.getTransceive().apduExchange(ca);
		// A null reply becomes IOException before it is logged or examined.
		if(resp == null)
			throw new IOException();
		modules_.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), ByteDumpHelper.appendDumpedBytes(new StringBuilder(), decodeString(stringTable[292], stringTable[292] | 0x452, (stringTable[292] | 0x452) & 0x1ea), resp));


		// Same error test as sendCommand, but the code is the reply byte, so a reply of {5} throws
		// with code 5.
		if(resp.length == 1 && errorMessages.containsKey(resp[0]) 
				&& (resp[0] != 10) ) {
			throw new SmartCardException((String) errorMessages.get(Byte.valueOf(resp[0])), resp[0]);
		}

		return resp;
	}
		
	@Override
	public byte[] getUID(){
		byte[] uidBytes = null;
		byte [] uidBytes2;
		
		// Indexes 0 to 7 of this reply are used below.
		uidBytes = read(0);
		// The flag is only ever set to true and never cleared, so it stays true once any UID read
		// began with 0x04.
		if(uidBytes[0] ==(byte) 0x04)
			nxpDetected = true;
		// Both branches give seven bytes: NTAGI2C2K takes bytes 0 to 6 in order, and every other
		// type takes bytes 0 to 2 followed by 4 to 7, leaving out byte 3.
		if(getType() == INTag.NTagType.NTAGI2C2K ){
			uidBytes2 = modules.getUtility().append(new byte[][]{
					Arrays.copyOfRange(uidBytes,0 , 4),
					Arrays.copyOfRange(uidBytes,4 , 7)
				});
		}else{
			uidBytes2 = modules.getUtility().append(new byte[][]{
					Arrays.copyOfRange(uidBytes,0 , 3),
					Arrays.copyOfRange(uidBytes,4 , 8)
				});
		}
		
		return uidBytes2;
		
	}
	
	@Override
	public boolean isNXP(){
		try {
			// read() can throw these without declaring them
			if (false) throw (IOException) null;
			if (false) throw (SmartCardException) null;
			// Called only for its side effect on nxpDetected; the returned UID is discarded.
			getUID();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SmartCardException e) {
			e.printStackTrace();
		}
		// If getUID succeeded but byte 0 was not 0x04, the result is whatever an earlier call
		// left, and unchecked exceptions other than the two caught types propagate.
		return nxpDetected; 
	}	
	
	@Override
	public void formatT2T() throws SmartCardException {
		// A false result, meaning read(3) failed, aborts before any page is changed.
		if(!(loadCapabilities(true, true)))
			throw new SmartCardException (decodeString(stringTable[425], 192,stringTable[195]+1), 2);
		clear();
		// An NDEF TLV (type 0x03) of length zero followed by the terminator TLV 0xFE, which marks
		// an empty message in the first user page.
		byte[] tlvBytes={(byte)0x03, (byte)0x00, (byte)0xfe, (byte)0x00};
		write(firstUserPage, tlvBytes);
	}

	@Override
	public int getFirstUserpage() {
		return firstUserPage;
	}
	@Override
	public int getLastUserPage() {
		return lastUserPage;
	}
	
	public final void zeroUserPages() throws SmartCardException {

		byte [] zeroData = {0x00, 0x00,0x00,0x00};
		
		// Unlike clear, locked pages are not skipped: write throws on the first locked page, and
		// the pages before it stay zeroed.
		for (int pageNo = firstUserPage; pageNo <=lastUserPage; pageNo ++){
			write(pageNo, zeroData);
		}
		
	}
		
	
	@Override
	public boolean isPageLocked(int _startBlockPage) throws SmartCardException {
		
		byte[] tempByte;
		byte[] tBytes;
		
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[124], 901, stringTable[105]) + _startBlockPage);

		
		// Only pages 3 to 15 have lock bits here; every other page reports unlocked without any
		// tag access.
		if(_startBlockPage <= 15 && _startBlockPage >= 3)
		{
			if(null == configBytes)
				configBytes = read(2);
			
			tBytes = configBytes;
			tempByte = Arrays.copyOfRange(tBytes, 0, tBytes.length);
			
			// Pages 3 to 7 map to bits 3 to 7 of byte 2, and pages 8 to 15 to bits 0 to 7 of byte
			// 3. For example, page 5 tests mask 0x20 in byte 2 and page 10 tests mask 0x04 in byte
			// 3.
			if (_startBlockPage <= 7)
			{
				// For page 7 the byte mask is -128, and the byte operand is sign-extended as well,
				// so a set top bit gives -128 on both sides and the comparison still holds.
				int ret = (tempByte[2]  & (byte) (1 << (((_startBlockPage - 3)) + 3)));
				if(ret == ((byte)(1 << ((_startBlockPage - 3) + 3))))
					return true;
			}
			else
			{
				if ((tempByte[3]  & (byte) (1 << (_startBlockPage - 8))) == ((byte)(1 << (_startBlockPage - 8))))
					return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean isT2T(){
		
		boolean isT2T = false;
		byte[] resp  = null;
		try {
			// read() can throw these without declaring them
			if (false) throw (SmartCardException) null;
			if (false) throw (IOException) null;
			resp = read(3);
			
			// Only the first byte of page 3 is tested; a read that throws one of the two caught
			// types yields false.
			if(resp[0] == (byte)0xE1)
				isT2T = true;
		} catch (SmartCardException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return isT2T;
	}

	@Override
	public void lockPage(int _startBlockPage) throws SmartCardException {
		byte[] tempByte;
		
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[82], 422, -stringTable[664]) + _startBlockPage);
		
		// Uses the same bit layout as isPageLocked; bits are only ORed in, never cleared.
		if(_startBlockPage <= 15 && _startBlockPage >= 3)
		{
			if(null == configBytes)
				configBytes = read(2);
			byte []newbytes=configBytes;
			
			tempByte = Arrays.copyOfRange(newbytes, 0, newbytes.length);
			if (_startBlockPage <= 7)
				tempByte[2] = (byte) (tempByte[2] | (byte) (1 << ((_startBlockPage - 3) + 3)));
			else
				tempByte[3] = (byte) (tempByte[3] | (byte) (1 << (_startBlockPage - 8)));

			//Write to Page 2
			writePage(2, Arrays.copyOfRange(tempByte, 0, 4));
			// The cache is replaced only after writePage returns.
			configBytes = tempByte; 
		}
		else
		{
			throw new SmartCardException(decodeString(stringTable[851] - 1, 295, stringTable[14]), 2);
		}
		
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[82], 774, 95));

	}
	
	@Override
	public byte[] read(int _startPage) {
		byte[] apduCmd = new byte[2];	

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[89], stringTable[89] | 0x2e8, stringTable[2] + 1)+_startPage);
		
		// Allows minPage to maxPage, which unlike writes includes pages below startPage; a bad
		// page throws SmartCardException unchecked.
		checkPageRange(_startPage);
		apduCmd[0] = (byte) 0x30;
		apduCmd[1] = (byte) _startPage;
		return sendCommand(apduCmd);
	}
	
	@Override
	public INdefMessage readNDEF() throws SmartCardException,
			FormatException {

		NdefMessage ndefMessage;
		int msgLength, cntr;
		byte[] val = null;
		int byteIndex = 0;

		// Each failed precondition throws SmartCardException with code 2 before the message is
		// read.
		if(!(isT2T()))
			throw new SmartCardException (decodeString(-stringTable[306], 616, stringTable[2]+1), 2);
			
		if(!(loadCapabilities(true, false)))
			throw new SmartCardException (decodeString(stringTable[292], 473, 95), 2);
		byte [] respBytes = read(firstUserPage);
		// The first user page must open with the NDEF TLV type 0x03.
		if(respBytes[0] != (byte)0x03)
			throw new SmartCardException (decodeString(stringTable[78], 530, stringTable[195]+1), 2);
		
		// 0xFF in the length byte selects the three-byte length form; the next two bytes go to
		// bytesToInt in the order 3, then 2.
		if(respBytes[1] == (byte)0xff){
			msgLength = modules.getUtility().bytesToInt(new byte[]{respBytes[3],respBytes[2]});
			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[78], 1111, -stringTable[888])+msgLength);
		}else
			msgLength = modules.getUtility().bytesToInt(new byte[]{respBytes[1]});

		// byteIndex is the size of the TLV header to strip: 4 for a length of 0xFF or more,
		// otherwise 2.
		if(msgLength >= 0xFF)
			byteIndex=4;
		else
			byteIndex=2;

		// each read returns four pages (16 bytes)
		for(cntr = 0;cntr < ((msgLength+byteIndex)/16); cntr++)
			val = modules.getUtility().append(new byte[][]{
					val, 
					read((firstUserPage+(cntr << 2)))
					});
		
		// A leftover adds one more read. For example, a length of 20 with header 2 makes 22 bytes,
		// which takes one read at firstUserPage and one at firstUserPage + 4, 32 bytes in all.
		if(((msgLength+byteIndex)%16) > 0)
			val = modules.getUtility().append(new byte[][]{
				val,
				read((firstUserPage+(cntr << 2)))
					});
			
		// Keeps only the message; in the example above, bytes 2 to 21.
		val = Arrays.copyOfRange(val, byteIndex, (msgLength+byteIndex));
		
		ndefMessage = new NdefMessage(val);
		
		return ndefMessage;
	}

	@Override
	public void write(int pageNo, byte[] data) throws SmartCardException {	
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), ByteDumpHelper.appendDumpedBytes(new StringBuilder().append(decodeString(stringTable[26], stringTable[26] | 0x1ee, stringTable[2])).append(pageNo), decodeString(stringTable[899], seed | 0x240, 111), data));
		// A null array, or any length but 4, is rejected before the range and lock checks.
		if ((data == null)  || (data.length != 4)) {
			throw new SmartCardException(decodeString(-stringTable[202], 934, stringTable[243]), 2);
		}
		checkPage(pageNo);
		applyLock(pageNo, false);
		// Locked pages are refused; on first use this reads page 2 into configBytes.
		if(isPageLocked(pageNo) == true)
			throw new SmartCardException(decodeString(-stringTable[636], 281, 112)+ pageNo + decodeString(-stringTable[664], 986, stringTable[1018]), 2);
		

		// The write command is 0xA2, then the page number, then four data bytes.
		byte[] apduCmd = modules.getUtility().append(new byte[][]{
				{(byte)0xa2, (byte) pageNo},
				data
			});
		sendCommand(apduCmd);

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[26], stringTable[26] | 0x191, 95));
	}

	/**
	 * Sends the same command as write but skips the lock check and the null test, which lets the
	 * lock methods rewrite page 2.
	 */
	public final void writePage(int pageNo,byte[] data) throws SmartCardException {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), ByteDumpHelper.appendDumpedBytes(new StringBuilder().append(decodeString(stringTable[26], stringTable[26] | 0x1ee, stringTable[2])).append(pageNo), decodeString(stringTable[899], seed | 0x240, 111), data));
		checkPage(pageNo);
		applyLock(pageNo, false);
		if (data.length != 4) {
			throw new SmartCardException(decodeString(-stringTable[202], 934, stringTable[243]), 2);
		}
		byte[] apduCmd = modules.getUtility().append(new byte[][]{
				{(byte)0xa2, (byte) pageNo},
				data
			});
		sendCommand(apduCmd);

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[26], stringTable[26] | 0x191, 95));
	}

	public void applyLock(int _page, boolean _lock) throws SmartCardException{

	}
	
	@Override
	public void writeOTPBytes(byte[] data) throws Exception {
		// Writes page 3 through sendCommand directly, skipping checkPage, applyLock and the lock
		// check; a bad length throws a plain Exception.
		if (data.length != 4) {
			throw new Exception (decodeString(-stringTable[202], 873, stringTable[243]));
		}
		byte[] apduCmd = modules.getUtility().append(new byte[][]{
				{(byte)0xa2, (byte) 3},
				data
			});
		sendCommand(apduCmd);
	}

	@Override
	public void writeNDEF(INdefMessage ndmessage)
			throws SmartCardException {
		byte[] ndefBytes = null ;
		byte[] byteData;

		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[26], stringTable[26] | 0x439, -stringTable[168])+modules.getUtility().dumpBytes(ndmessage.toByteArray()));
		if(!(isT2T()))
			throw new SmartCardException (decodeString(-stringTable[306], 616, stringTable[2]+1), 2);
		
		if(!(loadCapabilities(false,true)))
			throw new SmartCardException (decodeString(-stringTable[10], 451, 94), 2);
		
		// The limit counts only the message bytes, not the TLV header added below.
		if(ndmessage.toByteArray().length > maxNdefBytes)
			throw new SmartCardException (String.format (decodeString(stringTable[78], 1027, stringTable[33]), maxNdefBytes), 2);
		
		// A message at least as long as bytesToInt of the single byte 0xff gets the header 0x03
		// 0xFF plus a two-byte length passed through reverseBytes; a shorter one gets 0x03 and a
		// one-byte length.
		if(ndmessage.toByteArray().length >= modules.getUtility().bytesToInt(new byte[]{(byte)0xff})) {
			ndefBytes = modules.getUtility().append(new byte[][]{
					new byte[]{(byte)0x03, (byte)0xff},
					modules.getUtility().reverseBytes(modules.getUtility().intToBytes(ndmessage.toByteArray().length, 2))
			});
			modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), ByteDumpHelper.appendDumpedBytes(new StringBuilder(), decodeString(stringTable[78], 285, 106), ndefBytes));
		}
		else
			ndefBytes = new byte[]{(byte)0x3,(byte)(ndmessage.toByteArray().length)};

		ndefBytes = modules.getUtility().append(new byte[][]{
				ndefBytes,
				ndmessage.toByteArray()
		});

		int ndefbCnt= 0;
		// Full four-byte chunks go to consecutive pages from firstUserPage; if a page is locked,
		// write throws and the pages before it stay written.
		for(int pCnt=0;pCnt < ((ndefBytes.length)/4); pCnt++){
			byteData = Arrays.copyOfRange(ndefBytes, ndefbCnt, ndefbCnt+4);
			write((firstUserPage+pCnt), byteData);
			ndefbCnt+=4;
		}
		
		// Leftover bytes are zero-padded to four by Arrays.copyOfRange and go to the next page.
		// For example, 10 bytes fill two pages, then bytes 8 and 9 go to firstUserPage + (10+4)/4
		// - 1 = firstUserPage + 2.
		if(((ndefBytes.length)%4) > 0){
			byteData = Arrays.copyOfRange(ndefBytes, (ndefBytes.length-((ndefBytes.length)%4)), ndefBytes.length);
			write((firstUserPage+(int)((ndefBytes.length+4)/4)-1), Arrays.copyOfRange(byteData, 0, 4));
		}
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringTable[78], 741, 113), decodeString(stringTable[26], 1216, stringTable[2]+1));

	}
	
	/**
	 * Declares no exception, so its SmartCardException is thrown through rethrowUnchecked; the
	 * message is formatted with maxPage, minPage, firstUserPage and lastUserPage.
	 */
	public final void checkPageRange(int pageNo) {
		try {
			if ((pageNo > maxPage) || (pageNo < minPage)) {
				String errorMsg = String.format(decodeString(-stringTable[636], 641, stringTable[16]), 
													maxPage, minPage, firstUserPage, lastUserPage);
				
				throw new SmartCardException(errorMsg, 2);
			}
		} catch (Throwable ex) {
			throw rethrowUnchecked(ex);
		}
	}
		
	/**
	 * Same test as checkPageRange, but startPage is the lower bound and the exception is declared.
	 */
	public final void checkPage(int pageNo) throws SmartCardException {

		if ((pageNo > maxPage) || (pageNo < startPage)) {
			String errorMsg = String.format(decodeString(-stringTable[636], 641, stringTable[16]), 
												maxPage, startPage, firstUserPage, lastUserPage);
			throw new SmartCardException(errorMsg, 2);
		}
		
	}
	
	/**
	 * Returns false only when read(3) throws one of the two caught types; once capabilityBytes is
	 * set, later calls return true without touching the tag.
	 */
	public boolean loadCapabilities(boolean needId, boolean needSpareBytes) {
		try {
			// read() can throw these without declaring them
			if (false) throw (SmartCardException) null;
			if (false) throw (IOException) null;
			if(null == capabilityBytes)
				capabilityBytes = read(0x3);
		} catch (SmartCardException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
			return true;
	}

	@Override
	public IReader getReader() {
		return modules.getTransceive().getReader();
	}

	@Override
	public String getTagName() {
		// EnumMap.get returns null for a type that has no entry.
		return tagNames.get(getType());
	}

	@Override
	public NTagType getType() {
		return tagType;
	}

	@Override
	public String getTagDeliveryType() {
		return deliveryType;
	}
	
	static {
		// These are assigned first because the map entries below call decodeString, which reads
		// stringTable.
		seed = 168;
		stringTable = new byte[] {38, -102, 90, -124, -7, 18, -7, 20, 1, -4, -32, -5, 9, -12, 10, -14, 16, 68, -34, -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, -9, 7, -10, -7, 69, -7, 18, -7, 20, 0, -6, -7, 18, -7, 20, 0, -5, -7, 18, -7, 20, 0, -3, -7, 18, -7, 20, 0, -2, -7, 18, -7, 20, 0, 0, -19, -10, 9, -6, -6, 6, 70, -85, 4, 78, -36, -31, -18, 13, 41, 25, -11, -4, 11, -9, 23, -34, 18, -20, 10, 5, 22, -36, 11, -9, 1, -6, 6, 70, -1, -74, -11, 82, -47, -34, -6, 83, -81, 0, -5, -1, 9, 6, -11, 6, 68, -71, -10, -4, 81, -85, 11, 2, 68, -81, 14, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -72, -12, 12, 3, -20, 14, -14, 81, -85, 11, 6, -14, 77, -18, -5, 20, -80, -4, 81, -77, 6, -15, -1, 82, -85, 11, 6, -14, 77, -20, 6, 11, -86, 1, 13, 68, -67, -11, -4, 11, -9, 38, -54, 10, 12, -13, 3, 5, 22, -36, 11, -9, 1, -6, 6, 70, -66, -16, 6, 58, -37, -12, 11, 2, -14, 81, -51, -20, 3, -4, 67, -80, -4, 81, -56, -28, 8, -12, 14, 68, -66, -3, -1, -3, -15, -1, 82, -69, -2, -10, 4, 3, 0, 67, -74, -6, 77, -36, -31, -16, 14, -2, -8, -4, 2, -12, -6, 88, -36, -45, 0, -7, 18, -9, -6, 8, -14, -11, -4, 11, -9, 23, -34, 18, -20, 10, 5, 22, -36, 11, -9, 1, -6, 6, 70, -1, -51, 12, -15, -3, 8, -9, 0, -3, 17, -1, -3, -15, -1, -18, -7, 1, 68, 9, -2, -2, 37, -53, 7, -11, 53, -27, 25, -36, 11, -9, 1, -6, 6, 70, -52, -23, -6, 6, -6, 6, 68, -81, 14, -7, 1, 68, -74, -11, 82, -47, -34, -6, 83, -81, 0, -5, -1, 9, 6, -11, 6, 68, -71, -10, -4, 81, -85, 11, 2, 68, -81, 14, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -72, -12, 12, 3, -20, 14, -14, 81, -85, 11, 6, -14, 77, -18, -5, 20, -80, -4, 81, -77, 6, -15, -1, 82, -85, 11, 6, -14, 77, -20, 6, 11, -86, 1, 13, 68, -77, -4, 11, -9, 8, -11, -4, 11, -9, 74, -66, -16, 6, 58, 4, 8, -12, 14, 68, -51, 12, -15, -3, 8, -9, 25, 25, -52, -3, 17, -1, -3, -15, -1, 50, -4, 11, -9, 26, -18, -7, 1, 68, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -28, 8, -12, 14, 68, -34, -35, -1, -3, -15, -1, 82, -74, -11, 82, -37, -34, -10, 4, 3, 0, 53, -20, 3, -4, 67, -34, -35, -1, -3, -15, -1, 82, -74, -11, 82, -37, -34, -10, 4, 3, 0, 53, 4, 8, -12, 14, 68, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -7, 18, -7, 38, -42, 22, -18, 34, -18, -27, -34, 78, -47, -23, -2, -2, 69, -46, -25, -15, -1, 17, -7, 1, 68, -53, 7, -11, 53, -74, -11, 82, -71, -10, -7, 6, 9, 67, -13, 11, -36, -31, -18, 13, 67, -74, -11, 82, -79, -2, -6, 83, -79, 9, -2, -2, 69, -71, -10, -4, 4, 11, -20, 14, -1, 0, 53, 12, -11, 42, -71, -10, -4, 81, -34, -50, 15, -8, -12, 14, -14, 81, -77, -4, 11, -9, 5, 0, 67, -85, 4, 78, -42, 22, -18, 20, -31, -18, 13, 67, -74, -11, 82, -47, -34, -6, 83, -47, -23, -2, -2, 69, -39, -42, -4, 4, 11, -20, 14, 0, 53, -18, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -74, -11, 82, -79, -2, -6, 83, -87, 20, -12, 2, 4, 67, -13, 11, -55, -12, -12, 2, 4, 67, -81, 14, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -74, -11, 82, -71, -13, 2, 1, 76, -6, -64, 67, -85, 4, 78, -6, -64, 67, -66, -14, 9, 14, -31, 13, -14, 81, -81, 14, -7, 1, 68, -66, -4, -1, -15, 12, -15, -1, 82, -74, -11, 82, -71, -13, 2, 1, 76, -6, -64, 67, -85, 4, 78, -6, -64, -7, 18, -7, 2, -20, 18, 38, 25, 12, 3, -4, 67, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -4, 11, -9, 26, -18, -7, 1, 68, -51, 12, -15, -3, 8, -9, 0, -3, 17, -1, -3, -15, -1, -11, -4, 11, -9, 23, -34, 18, -20, 10, 5, 22, -36, 11, -9, 1, -6, 6, 70, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, 12, -11, 42, -71, -10, -4, 81, -38, -1, -12, -3, 2, 1, 44, -88, 4, 8, -12, 14, 68, -70, -14, -1, 2, -4, 67, -26, 2, -4, -2, -9, 8, 77, -38, -46, -1, 2, -4, 67, -30, -20, 18, 64, -77, 6, -10, 6, -14, 11, 71, -84, 10, -8, -7, 8, 7, 67, -67, -4, 68, -21, 19, -67, -24, 4, 14, -15, -11, 34, -18, -7, 1, 24, -36, 11, -9, 5, 0, 67, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -66, -4, -1, -15, 12, -15, -1, 56, 25, -30, -20, 18, 64, -77, 6, -10, 6, -14, 11, 71, -52, -22, -8, -7, 8, 7, 67, -67, -4, 68, -21, 19, -67, -24, 4, 14, -15, -7, 18, -7, 38, -42, 22, -18, 34, -19, -26, -7, 18, -7, 20, 0, -3, -20, -7, 18, -7, 20, 1, -4, -20, -74, -11, 82, -45, -36, 11, -9, 5, 0, 67, -66, -14, 9, 67, -47, -34, -6, 83, -34, -54, 20, -9, -4, 10, -9, 6, -4, -8, 75, -71, -10, -4, 81, -56, -28, 8, -12, 10, -6, 6, 56, -23, -2, -2, 24, -25, -15, -1, 17, -7, 1, 68, -77, 6, -10, 6, -14, 11, 71, -84, 10, -8, -7, 8, 7, 67, -67, -4, 68, -77, 6, -15, -1, 82, -85, 11, 6, -14, 77, -6, -64, 67, -67, -24, 4, 14, -15, 68, -7, 18, -7, 20, 0, -6, -17, 4, 8, -12, 14, 68, -49, 14, -18, 16, -13, 7, -16, 14, -14, -2, 24, 25, -47, -23, -2, -2, 24, -25, -15, -1, 17, -7, 1, 42, 25, 9, -2, -2, 37, -46, -25, -15, -1, 17, -7, 1, 68, -45, -26, -10, 6, -14, 11, 71, -85, 4, 78, -67, -4, 68, -51, -20, 3, -4, 67, -27, 25, -20, 1, -7, -14, 16, 0, 67, -71, -13, 2, 1, 76, -36, -31, -18, 13, 41, 25, -18, -18, 8, -12, -6, 88, -80, -4, 81, -36, -16, 14, 34, -36, -38, 2, 1, -9, 74, -70, -14, -1, 2, -4, 67, 12, -11, 42, -71, -10, -4, 81, -38, -1, -12, -3, 2, 1, 44, -56, -28, 8, -12, 14, 68, -38, -46, -1, 2, -4, 81, -42, 22, -18, 20, 4, 8, -12, 14, 22, 9, -2, -2, 37, -51, 12, -15, -3, 8, -9, 25, 25, -52, -3, 17, -1, -3, -15, -1, 50, -32, -5, 9, -12, 10, -14, 16, 68, -34, -35, -9, -4, -2, -9, 10, 6, 0, -4, 1, -9, -2, -7, 83, -88, 21, -19, 82, -79, -2, -6, 83, -83, 12, 1, -3, -5, -14, 16, 0, 66};

		// tag response codes mapped to error messages
		errorMessages = new HashMap<>();
		// sendCommand and getVersion2 both exclude byte 10, so they never throw this entry.
		errorMessages.put((byte) 10, decodeString(-stringTable[636], stringTable[25], 92));
		errorMessages.put((byte) 1, decodeString(-stringTable[636], 1161, stringTable[2] + 1));
		errorMessages.put((byte) 0, decodeString(stringTable[531], 860, 103));
		errorMessages.put((byte) 5, decodeString(stringTable[78], 834, stringTable[2]));
		errorMessages.put((byte) 3, decodeString(stringTable[78], 587, -stringTable[664]));
		errorMessages.put((byte) 7, decodeString(stringTable[78], 1186, -stringTable[168]));

		tagNames = new EnumMap<>(NTagType.class);
		tagNames.put(NTagType.NTAG203, decodeString(stringTable[78], stringTable[26], stringTable[26] | 0x6e));
		tagNames.put(NTagType.NTAG203F, decodeString(stringTable[78], 979, 109));
		tagNames.put(NTagType.NTAG210, decodeString(stringTable[78], -stringTable[178], 110));
		tagNames.put(NTagType.NTAG212, decodeString(stringTable[78], 48, 110));
		tagNames.put(NTagType.NTAG213, decodeString(stringTable[78], stringTable[593], stringTable[593] | 0x44));
		tagNames.put(NTagType.NTAG215, decodeString(stringTable[78], -stringTable[74], -stringTable[74] | 0x4a));
		tagNames.put(NTagType.NTAG216, decodeString(stringTable[78], -stringTable[877], 110));
		tagNames.put(NTagType.NTAG213F, decodeString(stringTable[78], 972, 109));
		tagNames.put(NTagType.NTAG216F, decodeString(stringTable[78], 1074, 109));
		tagNames.put(NTagType.NTAG213F, decodeString(stringTable[78], 972, 109));
		tagNames.put(NTagType.NTAGI2C1K, decodeString(stringTable[78], 520, 106));
		tagNames.put(NTagType.NTAGI2C2K, decodeString(stringTable[78], 962, 106));
	}

	/**
	 * Builds 117 - lenOffset bytes. The first byte is 119 - offset, and each later byte is the
	 * previous one minus the stringTable entry at the next index, starting at startIndex + 4,
	 * minus one. For example, lenOffset 115 gives two bytes and uses one entry. byteLen must be at
	 * least 1, since a byte is stored before the length test.
	 */
	private static String decodeString(int offset, int startIndex, int lenOffset) {
        int changerOffset26, accumulator, byteLen;
        byte[] byteArr;
        
        changerOffset26 = startIndex + 4;
        accumulator = 119 - offset;
        byteLen = 117 - lenOffset;
        byteArr = new byte[byteLen];
        // each character is the previous one minus the next table entry minus one
        for (int i = 0; ; i++) {
	    byteArr[i] = (byte)accumulator;
	    if (i == byteLen - 1)
	        return (new String(byteArr, 0)).intern();
	    accumulator = accumulator - stringTable[changerOffset26] - 1;
	    changerOffset26++;
        }
}
}
