package com.ralvelor.nfclib.utils;

import android.os.Environment;
import android.util.Log;

import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class for logging framework. Collected log entries can be saved to
 * and read back from an XML dump on external storage.
 *
 */
public final class NxpLogUtils implements ILogger {

	/**
	 * Resolved once when the class loads; later storage changes are not picked up.
	 */
	private static final File externalStorageDir = Environment
			.getExternalStorageDirectory();
	/**
	 * Entries are stored flat in groups of three: timestamp, tag, message. writeLogDump depends on
	 * that grouping, and nothing here removes entries, so the list keeps growing for the life of
	 * the process.
	 */
	private static ArrayList<String> logEntries = new ArrayList<String>();
	/**
	 * getLogDump puts the first separator between timestamp and class name and the second between
	 * class name and raw bytes.
	 */
	public static final String LOG_SEPARATOR_FIRST = "*+*";
	public static final String LOG_SEPARATOR_SECOND = "*-*";

	private static boolean logEnabled = true;
	private static boolean warningEnabled = true;
	private static boolean errorEnabled = true;

	private static File logDumpFile;

	static {
		// Recording of info, verbose, warning and wtf messages starts enabled.
		enableLog();
	}
	
	/**
	 * Sends an error log message
	 * @param tag identifies the source of a log message. Typically the class name
	 * @param msg log message
	 */
	public static void e(String tag, String msg) {
		// Error messages are always recorded; no enabled flag is consulted.
		Log.e(tag, msg);
		logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
				Locale.US)).format(new Date()));
		logEntries.add(tag);
		logEntries.add(msg);
	}

	public static void wtf(String tag, String msg) {
		// The system log receives the message either way; only recording into logEntries depends
		// on logEnabled.
		if (logEnabled) {
			Log.wtf(tag, msg);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);
		} else {
			Log.wtf(tag, msg);
		}
	}

	/**
	 * Returns log record details
	 * @return ArrayList object containing log details
	 */
	public static ArrayList<String> getLogDump() {
		ArrayList<String> logArray = new ArrayList<String>();
		StringBuffer tempLogEntries = new StringBuffer();
		File logDumpDir = new File(externalStorageDir.getPath() + File.separator
				+ "NxpLogdump");
		try {
			// Reads the file that save writes. A missing or unreadable file is caught and yields
			// an empty list. Each NxpNfcLib element must contain TimeStamp, ClassName and
			// RawBytes; a missing one causes a NullPointerException, which is not caught.
			File logdump = new File(logDumpDir, "/logdump.xml");
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(logdump);
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName("NxpNfcLib");
			for (int s = 0; s < nodeList.getLength(); s++) {
				Element fstElmnt = (Element) nodeList.item(s);
				NodeList timestamp = fstElmnt.getElementsByTagName("TimeStamp");
				Element timestampElement = (Element) timestamp.item(0);
				timestamp = timestampElement.getChildNodes();
				tempLogEntries.append(timestampElement.getTextContent()
						+ LOG_SEPARATOR_FIRST);
				NodeList classname = fstElmnt
						.getElementsByTagName("ClassName");
				Element classNameElement = (Element) classname.item(0);
				classname = classNameElement.getChildNodes();
				tempLogEntries.append(classNameElement.getTextContent()
						+ LOG_SEPARATOR_SECOND);
				NodeList rawBytes = fstElmnt.getElementsByTagName("RawBytes");
				Element rawBytesElement = (Element) rawBytes.item(0);
				rawBytes = rawBytesElement.getChildNodes();
				tempLogEntries.append(rawBytesElement.getTextContent());
				logArray.add(tempLogEntries + System.getProperty("line.separator"));
				// The buffer is reused, so it must be cleared after every entry or lines would
				// accumulate.
				tempLogEntries.delete(0,tempLogEntries.length());
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return logArray;
	}

	/**
	 * Sends an info log message; it is recorded only if INFO logging is enabled
	 * @param tag identifies the source of a log message. Typically the class name
	 * @param msg log message
	 */
	public static void i(String tag, String msg) {
		if (logEnabled) {
			Log.i(tag, msg);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);
		} else {
			Log.i(tag, msg);
		}
	}

	/**
	 *saves log related details to an xml file
	 */
	public static void save() {
		// Rewrites the whole file with every entry collected so far. mkdir creates only the last
		// directory level. Failures are printed, never thrown.
		File logDumpDir = new File(externalStorageDir.getPath() + File.separator
				+ "NxpLogdump");
		logDumpFile = new File(logDumpDir, "/logdump.xml");

		if (!logDumpDir.exists()) {
			logDumpDir.mkdir();
		}

		if (!logDumpFile.exists()) {
			try {
				logDumpFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			writeLogDump();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends a verbose log message
	 * @param tag identifies the source of a log message. Typically the class name
	 * @param msg log message
	 */
	public static void v(String tag, String msg) {
		if (logEnabled) {
			Log.v(tag, msg);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);
		} else {
			Log.v(tag, msg);
		}
	}

	/**
	 * Sends a warning log message
	 * @param tag identifies the source of a log message. Typically the class name
	 * @param msg log message
	 */
	public static void w(String tag, String msg) {
		if (logEnabled) {
			Log.w(tag, msg);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);
		} else {
			Log.w(tag, msg);
		}
	}

	/**
	 * Writes the collected log entries to the XML dump file
	 */
	private static void writeLogDump() {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder;
		try {
			docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("Root");
			doc.appendChild(rootElement);
			// The size - 2 bound guarantees that i + 2 exists and skips an incomplete trailing
			// group: with 7 entries, groups start at 0 and 3, and the loop stops at 6.
			for (int i = 0; i < logEntries.size() -2; i=i+3) {
				Element NxpNfcLib_Element = doc.createElement("NxpNfcLib");
				rootElement.appendChild(NxpNfcLib_Element);

				Element timestamp = doc.createElement("TimeStamp");
				timestamp.appendChild(doc.createTextNode(String
						.valueOf(logEntries.get(i))));
				NxpNfcLib_Element.appendChild(timestamp);

				Element classname = doc.createElement("ClassName");
				classname.appendChild(doc.createTextNode(String
						.valueOf(logEntries.get(i+1))));
				NxpNfcLib_Element.appendChild(classname);

				Element rawbytes = doc.createElement("RawBytes");
				rawbytes.appendChild(doc.createTextNode(String
						.valueOf(logEntries.get(i+2))));
				NxpNfcLib_Element.appendChild(rawbytes);
			}
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource source = new DOMSource(doc);
			FileWriter writer;
			try {
				writer = new FileWriter(logDumpFile);
				StreamResult result = new StreamResult(writer);
				transformer.transform(source, result);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void disableLogging(LogLevel loglevel) {
		// INFO and DEBUG both control logEnabled, so turning off either one stops recording for i,
		// v, w and wtf.
		switch(loglevel) {
		case INFO:
			logEnabled = false;
			break;
		case DEBUG:
			disableLog();
			break;
		case WARNING:
			warningEnabled = false;
			break;
		case ERROR:
			errorEnabled = false;
			break;
		}
	}

	@Override
	public final void enableLogging(LogLevel loglevel) {
		switch(loglevel) {
		case INFO:
			logEnabled = true;
			break;
		case DEBUG:
			enableLog();
			break;
		case WARNING:
			warningEnabled = true;
			break;
		case ERROR:
			errorEnabled = true;
			break;
		}
	}

	/**
	 * DEBUG has no case here and always reports false, even while logEnabled is true.
	 */
	@Override
	public final boolean isLoggingEnabled(LogLevel loglevel) {
		boolean isEnabled = false;

		switch(loglevel) {
		case INFO:
			isEnabled = logEnabled;
			break;
		case WARNING:
			isEnabled = warningEnabled;
			break;
		case ERROR:
			isEnabled = errorEnabled;
			break;
		}
		return isEnabled;
	}

	/**
	 * Sends an error log message, throwable information is passed on
	 * @param tag
	 * @param msg
	 * @param tr Throwable object
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
		logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
				Locale.US)).format(new Date()));
		logEntries.add(tag);
		logEntries.add(msg);
	}

	/**
	 * Sends an information log message, throwable information is passed on
	 * @param tag
	 * @param msg
	 * @param tr Throwable object
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (logEnabled) {
			Log.i(tag, msg, tr);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);
		} else {
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * Sends a verbose log message, throwable information is passed on
	 * @param tag
	 * @param msg
	 * @param tr Throwable object
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (logEnabled) {
			Log.v(tag, msg, tr);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);
		} else {
			Log.v(tag, msg, tr);
		}
	}

	/**
	 * Sends a warning log message, throwable information is passed on
	 * @param tag
	 * @param tr Throwable object
	 */
	public static void w(String tag, Throwable tr) {
		// Logged only when the tag is loggable at WARN, and never added to logEntries.
		if (Log.isLoggable(tag, Log.WARN)) {
			Log.w(tag, tr);
		}
	}

	/**
	 * Goes to the system log only; never recorded.
	 */
	public static void wtf(String tag, Throwable tr) {
		Log.wtf(tag, tr);
	}

	public static void wtf(String tag, String msg, Throwable tr) {
		if (logEnabled) {
			Log.wtf(tag, msg, tr);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);

		} else {
			Log.wtf(tag, msg, tr);
		}
	}

	/**
	 * Sends a warning log message, throwable information is passed on
	 * @param tag
	 * @param msg
	 * @param tr Throwable object
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (logEnabled) {
			Log.w(tag, msg, tr);
			logEntries.add((new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS",
					Locale.US)).format(new Date()));
			logEntries.add(tag);
			logEntries.add(msg);
		} else {
			Log.w(tag, msg, tr);
		}
	}

	public static void disableLog() {
		logEnabled = false;
	}

	public static void enableLog() {
		logEnabled = true;
	}

	/**
	 * Debug messages are dropped entirely: neither logged nor recorded.
	 */
	public static void d(String tag, String msg) {

	}

	public static void d(String tag, String msg, Throwable tr) {

	}

	/**
	 * Messages passed through the ILogger methods are discarded; only the static methods log or
	 * record.
	 */
	@Override
	public final void log(LogLevel loglevel, String tag, String msg) {
		
	}
	
	@Override
	public final void log(LogLevel loglevel, String tag, String msg, Throwable tr) {
		
	}

	@Override
	public final void logBinaryValue(LogLevel loglevel, String tag, byte[] msg) {
		
	}
	
	@Override
	public final void logAsciiValue(LogLevel loglevel, String tag, byte[] msg) {
		
	}

	@Override
	public final void logHexValue(LogLevel loglevel, String tag, byte[] msg) {
		
	}

}
