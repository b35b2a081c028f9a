package com.ralvelor.nfclib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DeviceDetails class is a utility for getting device
 * details on which the application is running.
 *
 */
public class DeviceDetails {

	public Context ctxDevice = null;

	/**
	 * constructor takes device context as argument
	 * @param context device context
	 */
	public DeviceDetails(Context context) {
		super();
		this.ctxDevice = context;
	}

	/**
	 * Returns the application detail 
	 * @return name of the application
	 */
	public String getAppDetails() {
		String apname = null;
		// A labelRes of 0 means no string resource holds the label, so the package name serves as
		// the name instead.
		if (ctxDevice.getApplicationInfo().labelRes != 0) {
			apname = ctxDevice.getString(ctxDevice.getApplicationInfo().labelRes);
		} else {
			apname = ctxDevice.getApplicationInfo().packageName;
		}
		return apname;
	}

	private static String capitalize(String s) {
		// Null or empty input yields an empty string rather than null.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Returns country ISO details 
	 * @param activity  system activity
	 * @return Country ISO name
	 */
	public String getCountryLocation(Activity activity) {
		TelephonyManager telephonyManager = (android.telephony.TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The country comes from the registered network, not from the SIM or the locale.
		return telephonyManager.getNetworkCountryIso();
	}

	/**
	 * Returns the device details
	 * @return device name
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// A model that already begins with the manufacturer is returned alone so the name is not
		// doubled; the test is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Returns the SDK versions
	 * @return OS SDK version
	 */
	public String getSdkVersion() {
		return Integer.toString(android.os.Build.VERSION.SDK_INT);
	}

	/**
	 * Returns the system date
	 * @return system date
	 */
	public String getDate() {
		Date date = Calendar.getInstance().getTime();
		// Date and time are formatted in the device's default locale and style.
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		return dateFormat.format(date);
	}

}
