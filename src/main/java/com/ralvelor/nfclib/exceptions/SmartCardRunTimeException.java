/*
 * Unchecked counterpart of SmartCardException with the same four type codes. It keeps its own copy
 * of the message and type, and each constructor fills them through the public setters, so callers
 * can also change them after construction without affecting getMessage.
 */
package com.ralvelor.nfclib.exceptions;

public class SmartCardRunTimeException extends RuntimeException {

	public static final int EXCEPTIONTYPE_TAG_RESPONSE = 0;
	public static final int EXCEPTIONTYPE_SECURITY = 1;
	public static final int EXCEPTIONTYPE_USAGE = 2;
	public static final int EXCEPTIONTYPE_UNKNOWN = 3;
	
	/**
	 * Starts as EXCEPTIONTYPE_UNKNOWN, but both constructors overwrite it with the passed value;
	 * nothing limits it to the four constants above.
	 */
	private int exceptionType = EXCEPTIONTYPE_UNKNOWN;
	private String exceptionMessage = null;

	public SmartCardRunTimeException(String message, int exceptionType) {
		super(message);
		setExceptionMessage(message);
		setExceptionType(exceptionType);
	}
	public SmartCardRunTimeException(String message, Throwable t, int exceptionType) {
		super(message, t);
		setExceptionMessage(message);
		setExceptionType(exceptionType);
	}
	
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	
	public int getExceptionType() {
		return exceptionType;
	}
	
	public void setExceptionMessage(String pExceptionMessage) {
		exceptionMessage = pExceptionMessage;
	}

	public void setExceptionType(int pExceptionType) {
		exceptionType = pExceptionType;
	}

	
}
