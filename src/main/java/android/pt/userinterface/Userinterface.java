/*
 * Wraps a Cuserinterface object in an open/close lifecycle: open creates it and sets use only when
 * its open() status is non-negative, and each query method returns -1 or null while use is false.
 * close clears use and drops the object, so open must run again before further queries.
 */
package android.pt.userinterface;

import android.content.Context;
import android.os.Build;
import android.pt.Cuserinterface;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;

public class Userinterface {
	public Cuserinterface cUserinterface = null;
	public boolean use = false;

	public static String getVersion() {
	    return "V1.3";
	}

	public int open()
	{
		int status;
		cUserinterface = new Cuserinterface();
		status = cUserinterface.open();
		if (status <  0) {
			return -1;
		}
		use = true;
		return status;
	}

	public int close()
	{
		if (!use) {
			return 0;
		}
		cUserinterface.close();
		use = false;
		cUserinterface = null;
		return 0;
	}

	public int getBatVal()
	{
		if (!use) {
			return -1;
		}
		return cUserinterface.getBatVal();
	}

	public String getIMEI(Context context) {
		if (!use) {
			return null;
		}
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	public String getSysVersion() {
		if (!use) {
			return null;
		}
		// Keeps the first five characters of Build.DISPLAY; a shorter string makes substring throw
		// StringIndexOutOfBoundsException.
		return Build.DISPLAY.substring(0, 5);
	}

	public String getSerialNumber() {
		if (!use) {
			return null;
		}
		String serialNumber = null;
		byte[] snBuffer = new byte[30];
		int snLen = cUserinterface.getSerialNumber(snBuffer);

		// Only a positive length is decoded, as UTF-8 from the 30-byte buffer; a zero or negative
		// length returns null.
		if (snLen > 0) {
			try {
				serialNumber = new String(snBuffer, 0, snLen, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return serialNumber;
	}
}
