/*
 * Declares the operations shared by the Ultralight tag family. These are page reads and writes,
 * full-memory reads, formatting and clearing, page and block locking, and OTP writes. The
 * interface also covers NDEF read and write, identity data (UID, ATQA, SAK, type, name), memory
 * sizes, and raw transceive through the attached IReader.
 */
package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.ndef.FormatException;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.sysinterfaces.IReader;

import java.io.IOException;

public interface IUltralightBase {

    /**
     * Manufacturer code constant for NXP; as an interface field it is implicitly final.
     */
    public static byte NXP_MANUFACTURER_ID = 0x04;
    public ULBase.CardDetails getCardDetails() throws SmartCardException;
	public ULBase.TagType getType();
	public String getLibraryVersion();
	public String getTagName();
	public String getTagDeliveryType();
	public boolean isT2T();
	public byte[] read(int page);
	public byte[] readAll();
	public void write(int page, byte[] data);
	public void formatT2T() throws IOException;
	public void format() throws SmartCardException;
	public void clear() throws IOException;
	public void makeCardReadOnly();
	public boolean isNXP();
	public boolean isPageLocked(int PageNumber) throws IOException;
	public boolean isBlockOfPageLocked(int pageNumber);
	public void lockPage(int pageNumber);
	public void lockBlockOfPage(int pageNumber);
	public void writeOTPBytes(byte[] data);
	public byte[] getUID();
	public byte[] getAtqa();
	public short getSak();
	public IReader getReader();
	public byte[] transceive(byte[] cmd);
	void writeNDEF(INdefMessage message) throws SmartCardException;
	INdefMessage readNDEF() throws SmartCardException, FormatException;
	void sectorSelect(ProtocolDetails details, int sector);
	public int getTotalMemory();
	public int getUserMemory();
	/**
	 * Broad tag family, with UNKNOWN for a tag that fits neither class.
	 */
	public enum TagClass {
		ULTRALIGHT, ICODE, UNKNOWN
	}
	public int getMaxTransceiveLength();
}
