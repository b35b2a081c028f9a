/*
 * Serves as the Java-side front for a native parser of printer data. The constructor creates a
 * native parser for a model, optionally tied to an interface type that also becomes deviceId. Raw
 * bytes go in through DataParser, and the native side calls back into the public methods ending in
 * CB. Each of those forwards its event to the registered CallBackFunc, or drops it when none is
 * set. Apart from DataParser, the native methods come in pairs, with and without an interfaceType
 * argument.
 */
package com.bixolon.commonlib.parser;

public class BXLParser {

	/**
	 * Stays 0 with the single-argument constructor; otherwise it holds the interface type, which
	 * RegisterCallback passes to the native side.
	 */
	public int deviceId = 0;
	/**
	 * Null until RegisterCallback is called, and while it is null every callback is dropped.
	 */
	private CallBackFunc callBackFunc = null;

	/**
	 * Receives parsed events; the deviceId in each call is whatever value the native side
	 * supplies, not this object's field.
	 */
	public interface CallBackFunc {
		void onPrinterDataCB(final int deviceId, final byte[] data, final int len);
		void onPrinterAsbCB(final int deviceId, final byte[] asb, final int len);
		void onPrinterPowerStatusCB(final int deviceId, final byte[] status, final int len);
		void onSmartCardDataCB(final int deviceId, final byte[] data, final int len);
		void onReceiveBgateAlarmCB(final int deviceId, final int level, final int alarm, final int readTime);
		void onReceiveBgatePnPCB(final int deviceId, final int alarm, final byte[] uid);
	}

	// define function
	public native void CreateParser(final int model);
	public native void CreateParser(final int model, final int interfaceType);
	public native void DeleteParser();
	public native void DeleteParser(final int interfaceType);

	public native void DataParser(byte[] buff, int len);
	public native void DataParser(byte[] buff, int offset, int len);

	public native boolean GetSentinelEnable();
	public native boolean GetSentinelEnable(final int interfaceType);
	public native void SetSentinelEnable(final boolean nSentinle);
	public native void SetSentinelEnable(final boolean nSentinel, final int interfaceType);

	public native boolean GetAsbMode();
	public native boolean GetAsbMode(final int interfaceType);
	public native void SetAsbMode(final boolean asbMode);
	public native void SetAsbMode(final boolean nAsbMode, final int interfaceType);

	public native void RegisterNativeCallback();
	public native void RegisterNativeCallback(final int interfaceType);

	public native int GetSmartCardEnable();
	public native int GetSmartCardEnable(final int interfaceType);
	public native void SetSmartCardEnable(final int smarcard);
	public native void SetSmartCardEnable(final int smarcard, final int interfaceType);

	// callback from native - data
	public void PrinterDataCB(final int deviceId, final byte[] data, final int len) {
		if (callBackFunc != null) {
			callBackFunc.onPrinterDataCB(deviceId, data, len);
		}
	}

	// callback from native - ASB
	public void PrinterAsbCB(final int deviceId, final byte[] asb, final int len) {
		if (callBackFunc != null) {
			callBackFunc.onPrinterAsbCB(deviceId, asb, len);
		}
	}
	
	public void PrinterPowerStatusCB(final int deviceId, final byte[] status, final int len) {
		if (callBackFunc != null) {
			callBackFunc.onPrinterPowerStatusCB(deviceId, status, len);
		}
	}

	// callback from native - smartcard
	public void SmartCardDataCB(final int deviceId, final byte[] data, final int len) {
		if (callBackFunc != null) {
			callBackFunc.onSmartCardDataCB(deviceId, data, len);
		}
	}

	// callback from native - gate alarm
	public void ReceiveBgateAlarmCB(final int deviceId, final int level, final int alarm, final int readTime) {
		if (callBackFunc != null) {
			callBackFunc.onReceiveBgateAlarmCB(deviceId, level, alarm, readTime);
		}
	}

	// callback from native - gate plug and play
	public void ReceiveBgatePnPCB(final int deviceId, final int event, final byte[] uid) {
		// The event value is passed on as the interface's alarm argument.
		if (callBackFunc != null) {
			callBackFunc.onReceiveBgatePnPCB(deviceId, event, uid);
		}
	}

	/**
	 * Stores the listener before native registration, so callbacks arriving right after
	 * registration find it set. It always uses the interfaceType overload, passing 0 for a parser
	 * built without an interface type.
	 */
	public void RegisterCallback(CallBackFunc callBackFunc) {
		this.callBackFunc = callBackFunc;
		RegisterNativeCallback(deviceId);
	}

	// constructor
	public BXLParser(int model, int interfaceType) {
		deviceId = interfaceType;
		CreateParser(model, interfaceType);
	}

	public BXLParser(int model) {
		CreateParser(model);
	}

}
