/*
 * Abstracts the reader link to a tag: connect and close it, set its timeout and exchange raw
 * frames with transceive, which can throw ReaderException.
 */
package com.ralvelor.nfclib.sysinterfaces;

import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.ReaderException;

public interface IReader {
	void connect();

	void close();

	boolean isConnected();

	void setTimeout(long timeout);

	long getTimeout();

	byte[] transceive(byte[] data) throws ReaderException;

	public ProtocolDetails getProtocolDetails();
}
