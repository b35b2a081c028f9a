package com.ralvelor.nfclib.os.java;

import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the ILogger interface backed by java.util.logging
 */
public class NxpLogger implements ILogger {
	
	/**
	 * The level flags below are static, so enabling or disabling a level affects every NxpLogger
	 * instance.
	 */
	private Logger logger = Logger.getLogger(NxpLogger.class.getName());
	/**
	 * Variables to set whether specific logging is enabled or not
	 */
	private static boolean infoEnabled = true;
	private static boolean warningEnabled = true;
	private static boolean errorEnabled = true;
	
	public static void save(){
	}
	
	@Override
	public void logAsciiValue(LogLevel logLevel, String tag, byte[] data) {
	}
	@Override
	public void logBinaryValue(LogLevel logLevel, String tag, byte[] data) {
	}
	@Override
	public void logHexValue(LogLevel logLevel, String tag, byte[] data) {
	}

	//Log method
	@Override
	public void log(LogLevel logLevel, String tag, String message, Throwable e) {
			// Only the throwable's message is appended, after a space, not its stack trace. A null
			// e throws NullPointerException.
			log(logLevel, tag, message+" "+e.getMessage());
	}
	@Override
	public void log(LogLevel logLevel, String tag, String message) {
		/**
		 * Check the log level passed
		 * Check if given log level is enabled
		 */
		switch(logLevel){
		case INFO:{
			if(infoEnabled) {
				// tag is passed as the record parameter, so it shows only where message contains a
				// {0} placeholder.
				logger.log(Level.INFO,message,tag);
			}
			break;
		}
		case WARNING:{
			if(warningEnabled) {
				// A warning is recorded twice: once here and once by warning() below.
				logger.log(Level.WARNING,message,tag);
				logger.warning(message);
			}
			break;
		}
		case ERROR:{
			if(errorEnabled) {
				// For errors the tag is also prefixed to the message text.
				logger.log(Level.SEVERE,tag + " " + message,tag);
			}
			break;
		}
		default:{
			break;
			
		}
		}
	}

	/**
	 * Method to check whether a given log level is enabled
	 * @return true if given log level is enabled 
	 */
	@Override
	public boolean isLoggingEnabled(LogLevel logLeveToCheck) {
		switch(logLeveToCheck){
			case INFO:{
				return infoEnabled;
			}
			case WARNING:{
				return warningEnabled;
			}
			case ERROR:{
				return errorEnabled;
			}	
		}
		// Levels other than INFO, WARNING and ERROR report as disabled and are never logged.
		return false;
	}
	
	/**
	 * Enable given log level
	 */
	@Override
	public void enableLogging(LogLevel logLevelToEnable) {
		switch(logLevelToEnable){
		case INFO:{
			infoEnabled = true;
			break;
		}
		case WARNING:{
			warningEnabled = true;
			break;
		}
		case ERROR:{
			errorEnabled = true;
			break;
		}
		}
	}
	
	/**
	 * Disable the given log level
	 */
	@Override
	public void disableLogging(LogLevel logleveToDisable) {
		switch(logleveToDisable){
		case INFO:{
			infoEnabled = false;
			break;
		}
		case WARNING:{
			warningEnabled = false;
			break;
		}		
		case ERROR:{
			errorEnabled = false;
			break;
		}
		}
	}
}
