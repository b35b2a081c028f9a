package com.ralvelor.nfclib.exceptions;

/**
 * PlusException reports errors of Plus card operations.
 */
public class PlusException extends SmartCardException {

	/**
	 * Passes the message and the numeric exception type to SmartCardException unchanged.
	 */
	public PlusException(String pMessage, int pExceptionType) {
		super(pMessage, pExceptionType);
	}
}
