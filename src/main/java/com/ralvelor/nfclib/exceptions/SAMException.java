/*
 * Extends SmartCardException with a pair of status bytes, 0xFF each by default, that setSW fills
 * from one array and getSW1 and getSW2 read back.
 */
package com.ralvelor.nfclib.exceptions;

public class SAMException extends SmartCardException
{

	private byte mSW1 = (byte) 0xFF;
	private byte mSW2 = (byte) 0xFF;
	
	public SAMException(Throwable pCause, String pMessage, int pExceptionType)
	{
		super(pCause, pMessage, pExceptionType);
	}

	/**
	 * Reads only indexes 0 and 1, so sw needs at least two elements; a shorter array throws
	 * ArrayIndexOutOfBoundsException and extra elements are ignored.
	 */
	public void setSW(byte[] sw)
	{
		mSW1 = sw[0];
		mSW2 = sw[1];
	}
	public SAMException(String pMessage, int pExceptionType)
	{
		super(pMessage, pExceptionType);
	}
	
	public SAMException(String pMessage, int pErrorCode, int pExceptionType)
	{
		super(pMessage,pErrorCode,pExceptionType);
	}
	
	public byte getSW1()
	{
		return mSW1;
	}
	public byte getSW2()
	{
		return mSW2;
	}
}
