/*
 * Carries the card status bytes SW1 and SW2 next to the message, type and error code kept by
 * SmartCardException. Each constructor passes its arguments to the matching superclass constructor
 * and leaves both status bytes at their default until a setter is called.
 */
package com.ralvelor.nfclib.exceptions;

public class DESFireException extends SmartCardException
{

	/**
	 * 0xFF is the value getSW1 and getSW2 return when no setter has run; setSW1 and setSW2
	 * overwrite it.
	 */
	private byte mSW1 = (byte) 0xFF;
	private byte mSW2 = (byte) 0xFF;
	public DESFireException(String pMessage, int pExceptionType)
	{
		super(pMessage, pExceptionType);
	}
	
	public DESFireException(String pMessage, int pErrorCode, int pExceptionType)
	{
		super(pMessage,pErrorCode,pExceptionType);
	}
	
	public DESFireException(Throwable pCause, String pMessage, int pExceptionType)
	{
		super(pCause, pMessage, pExceptionType);
	}
	/**
	 * 
	 * @return SW1
	 */
	public byte getSW1()
	{
		return mSW1;
	}
	/**
	 * 
	 * @return SW2
	 */
	public byte getSW2()
	{
		return mSW2;
	}
	public void setSW1(byte pSW1)
	{
		mSW1 = pSW1;
	}
	public void setSW2(byte pSW2)
	{
		mSW2 = pSW2;
	}
}
