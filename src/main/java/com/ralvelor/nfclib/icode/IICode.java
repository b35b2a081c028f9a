/*
 * Common contract for every tag class that ICodeFactory builds: reader access, names, UID, type,
 * raw transceive, system info, single-block reads and writes, and card details. It also holds byte
 * constants for manufacturer codes, flags and error codes.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.IReader;

 public interface IICode {
    byte ID_STM	= 2; 
    /**
     * Holds the same value, 4, as ID_NXP.
     */
    byte NXPMANUFACTID = (byte)0x04;
	byte ID_NXP	= 4; 
	byte ID_TI  = 7; 
	byte ID_IFX	= 5; 
	byte ID_EM	= 22; 
	/**
	 * Values repeat across names, for example 0x01 is NFCV_FLAG_SUBCARRIER, NFCV_FLAG_ERROR and
	 * NFCV_INFOFLAG_DSFIDSUPPORTED, so a value alone does not tell which constant was meant;
	 * choose by the field being read.
	 */
	byte NFCV_FLAG_NONE = 0x00; 
	byte NFCV_FLAG_NO_ERROR = 0x00; 
	byte NFCV_FLAG_SUBCARRIER = 0x01; 
	byte NFCV_FLAG_ERROR = 0x01; 
	byte NFCV_INFOFLAG_DSFIDSUPPORTED = 0x01; 
	byte NFCV_FLAG_DATARATE = 0x02; 
	byte NFCV_INFOFLAG_AFISUPPORTED = 0x02; 
	byte NFCV_FLAG_INVENTORY = 0x04; 
	byte NFCV_INFOFLAG_MEMSIZESUPPORTED = 0x04; 
	byte NFCV_FLAG_PROTOEXT = 0x08; 
	byte NFCV_INFOFLAG_ICREFSUPPORTED = 0x08; 
	byte NFCV_FLAG_AFI = 0x10; 
	byte NFCV_FLAG_SELECT = 0x10; 
	byte NFCV_FLAG_ADDRESS = 0x20; 
	byte NFCV_FLAG_NB_SLOTS = 0x20; 
	byte NFCV_FLAG_OPTION = 0x40; 

	/**
	 * The error codes cover 0x01 to 0x03 and 0x0F to 0x14, with no values in between.
	 */
	byte	NFCV_ERROR_CMDNOTSUPPORTED	= 0x01; 
	byte	NFCV_ERROR_CMDNOTRECOGNISED =	0x02; 
	byte	NFCV_ERROR_OPTIONNOTSUPPORTED	= 0x03 ;
	byte	NFCV_ERROR_UNKNOWN			=  0x0F; 
	byte	NFCV_ERROR_NOTAVAILABLE		=  0x10; 
	byte	NFCV_ERROR_LOCKED			=  0x12; 
	byte	NFCV_ERROR_ALREADYLOCKED	= 0x11; 
	byte	NFCV_ERROR_PROGRAMFAILED	= 0x13; 
	byte	NFCV_ERROR_LOCKFAILED		=  0X14;
	
	/**
	 * Declared as int with value 0, while readSingleBlock and writeSingleBlock take a byte for
	 * their first argument, so callers must cast it.
	 */
	public static final int OTP_ADDR = 0x00;
	
	
    public abstract IReader getReader();
    public abstract String	getTagName();
    public abstract String	getTagDeliveryType();

    public abstract  byte[]	getSystemInfo(byte byte0);
    public abstract  byte[]	readSingleBlock(byte otpaddr, byte blockNumber);
    public abstract void writeSingleBlock(byte otpaddr, byte blocknum, byte pData[]);
    public abstract boolean isNXP();
    public abstract byte[]	getUID();
    public abstract ICode.Icodetype getType();
    public abstract byte[] transceive(byte[] pcmd );
    /**
     * The only method here declared to throw SmartCardException.
     */
    public abstract ICode.CardDetails getCardDetails() throws SmartCardException;
}
