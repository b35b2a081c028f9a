package com.ralvelor.nfclib.exceptions;

/**
 * UltralightException reports errors of Ultralight card operations.
 */
public class UltralightException extends SmartCardException {

	/**
	 * Passes the message and the numeric exception type to SmartCardException unchanged.
	 */
	public UltralightException(String pMessage, int pExceptionType) {
		super(pMessage, pExceptionType);
	}
}
