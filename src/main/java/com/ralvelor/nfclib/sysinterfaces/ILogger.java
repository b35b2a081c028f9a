/*
 * Declares a logger with four levels that writes plain messages, messages with a Throwable, and
 * byte buffers shown as binary, hex or ASCII. Each level can be switched on or off and queried on
 * its own.
 */
package com.ralvelor.nfclib.sysinterfaces;

public interface ILogger {
	public enum LogLevel {
		DEBUG,INFO,WARNING,ERROR
	}
	
	public void log(LogLevel level, String tagString, String message);

	public void log(LogLevel level, String tagString, String message, Throwable e);

	public void logBinaryValue(LogLevel level, String tagString, byte[] buffer);

	public void logHexValue(LogLevel level, String tagString, byte[] buffer);

	public void logAsciiValue(LogLevel level, String tagString, byte[] buffer);

	public void enableLogging(LogLevel level);

	public void disableLogging(LogLevel level);

	public boolean isLoggingEnabled(LogLevel level);
}
