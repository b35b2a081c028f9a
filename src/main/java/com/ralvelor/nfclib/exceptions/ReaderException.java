package com.ralvelor.nfclib.exceptions;

/**
 * ReaderException reports errors raised by the reader layer.
 */
public class ReaderException extends Exception
{

	/**
	 * Exception is created and used to throw a new instance to the specified detail message.  
	 *  
	 * @param pMessage the detail message 
	 */
	public ReaderException(String pMessage)
	{
		super(pMessage);
	}
	
	/**
	 * Exception is created and will be used for throwing instance for the specified cause.
	 * Cause shall be retrieved later by the getCause() method  
	 * 
	 * @param pCause is a (which is saved for later retrieval by the Throwable.getCause() method). (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
	 * @param pMessage is a (which is saved for later retrieval by the Throwable.getMessage() method). 
	 */
	public ReaderException(Throwable pCause,String pMessage)
	{
		super(pMessage,pCause);
	}

}
