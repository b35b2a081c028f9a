package com.ralvelor.nfclib.exceptions;

/**
 * SmartCardException reports errors of card operations, tagged with an exception type
 * and an optional error code.
 */

public class SmartCardException extends Exception
{
	/**
	 * These type values match the ones in SmartCardRunTimeException, so a type can be carried from
	 * one class to the other unchanged.
	 */
	public static final int EXCEPTIONTYPE_TAG_RESPONSE = 0;
	public static final int EXCEPTIONTYPE_SECURITY = 1;
	public static final int EXCEPTIONTYPE_USAGE = 2;
	public static final int EXCEPTIONTYPE_UNKNOWN = 3;
	
	/**
	 * The message is kept here because the message-only constructors call super() with no message.
	 */
	private  final String message;
	private  final int exceptionType;
	/**
	 * -1 means no code was given; only the three-argument constructor sets it.
	 */
	private int errorCode = -1;

	/**
	 * SmartCardException is created and will be used for throwing instance for the specified cause.
	 * Cause shall be retrieved later by the getCause() method  
	 * 
	 * @param pCause is a (which is saved for later retrieval by the Throwable.getCause() method). (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
	 * @param pMessage is a (which is saved for later retrieval by the Throwable.getMessage() method). 
	 * @param pExceptionType based on the type, exception geenration can be segregrated. for example if the exception cause is from Security related issue the "pExceptionType" can be mentioned as "EXCEPTIONTYPE_SECURITY",
	 */
	public SmartCardException(Throwable pCause, String pMessage, int pExceptionType)
	{
		// Only this constructor passes the message and cause to Exception.
		super(pMessage,pCause);
		this.exceptionType = pExceptionType;
		this.message = pMessage;
	}
	
	/**
	 * SmartCardException is created and used to throw a new instance to the specified detail message.  
	 *  
	 * @param pMessage is a (which is saved for later retrieval by the Throwable.getMessage() method). 
	 * @param pExceptionType based on the type, exception geenration can be segregrated. for example if the exception cause is from Security related issue the "pExceptionType" can be mentioned as "EXCEPTIONTYPE_SECURITY",

	 */
	public SmartCardException(String pMessage, int pExceptionType)
	{
		// Exception gets no message here, but getMessage() is overridden below, so callers still
		// see pMessage.
		super();
		this.exceptionType = pExceptionType;
		this.message = pMessage;
				
	}
	
	/**
	 * SmartCardException is created and used to throw a new instance to the specified detail message.  
	 *  
	 * @param pMessage the detail message
	 * @param pExceptionType based on the type, exception geenration can be segregrated. for example if the exception cause is from Security related issue the "pExceptionType" can be mentioned as "EXCEPTIONTYPE_SECURITY",
	 * @param pErrorCode 
	 */
	public SmartCardException(String pMessage, int pErrorCode, int pExceptionType)
	{
		super();
		this.exceptionType = pExceptionType;
		this.message = pMessage;
		this.errorCode = pErrorCode;				
	}
	
	/**
	 * 
	 * @return	ErrorCode	
	 */
	public int getErrorCode()
	{
		return errorCode;
	}
	/**
	 * Return ExceptionType<BR> 
	 * 
	 * @return the type of the exception that is segregrated as,<BR>
	 * 		
	 * <p>Return int</P> <BR>
	 * <UL>
	 * 	<LI>EXCEPTIONTYPE_TAG_RESPONSE	
	 * 	<LI>EXCEPTIONTYPE_SECURITY	
	 * 	<LI>EXCEPTIONTYPE_USAGE	
	 *  <LI>EXCEPTIONTYPE_UNKNOWN</LI>
	 * <UL/>
	 */
	public final int getExcetionType()
	{
		return exceptionType;
	}

	/**
	 * Return the exception message</P> <BR>
	 * 
	 * @return the message that is embedded while throwing the exception 
	 */
	@Override
	public String getMessage()
	{
		return message;
	}
	
}
