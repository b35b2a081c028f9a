package com.ralvelor.nfclib.exceptions;

/**
 * ClassicException reports errors of Classic card operations.
 */
public class ClassicException extends SmartCardException {

	/**
	 * pExceptionType is passed to SmartCardException unchanged.
	 */
	public ClassicException(String pMessage, int pExceptionType) {
		super(pMessage, pExceptionType);
	}
}
