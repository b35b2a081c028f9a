/*
 * Sends a command APDU and returns the response, and also exposes the reader that carries the
 * exchange.
 */
package com.ralvelor.nfclib.sysinterfaces;

public interface IApduHandler {
	byte[] apduExchange(byte[] cmdApdu);
	IReader getReader();
}
