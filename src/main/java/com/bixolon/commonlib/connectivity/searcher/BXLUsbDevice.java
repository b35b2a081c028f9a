package com.bixolon.commonlib.connectivity.searcher;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.bixolon.commonlib.log.LogService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class allow you to retrieve USB Printer device information.
 */
public class BXLUsbDevice {

	private static final String TAG = "BXLUsbDevice";

	/**
	 * Only devices with this vendor ID are kept, although every printer-class device is logged and
	 * may be asked for permission.
	 */
	private static final int BIXOLON_VENDOR_ID = 0x1504;

	// Broadcast action for the USB permission request
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	/**
	 * USB printer class, subclass and protocol; a device qualifies if any of its interfaces
	 * matches all three.
	 */
	private static final int PRINTER_INTERFACE_CLASS = 7;
	private static final int PRINTER_INTERFACE_SUBCLASS = 1;
	private static final int PRINTER_INTERFACE_PROTOCOL = 2;

	// Member fields
	private static Set<UsbDevice> printers = new HashSet<UsbDevice>();

	/**
	 * Refresh USB devices list cache without requesting permission.
	 *
	 * @param context
	 *            The Context for get UsbManager.
	 * @return The USB printers found.
	 */
	public static Set<UsbDevice> refreshUsbDevicesList(Context context) {
		return refreshUsbDevicesList(context, false);
	}

	/**
	 * Refresh USB devices list cache.
	 *
	 * @param context
	 *            The Context for get UsbManager.
	 * @param requestPermission
	 *            If this is true, permission is requested for printers that
	 *            do not have it yet.
	 * @return The USB printers found.
	 */
	@SuppressLint("UnspecifiedImmutableFlag")
	public static Set<UsbDevice> refreshUsbDevicesList(Context context, boolean requestPermission) {
		// Clears the shared set in place, so a set returned earlier by this class empties too.
		printers.clear();
		try {
			int mimFlag = 0;
			// Android 12 and later require an explicit mutability flag on a PendingIntent; older
			// versions get no flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				mimFlag = PendingIntent.FLAG_IMMUTABLE;
			}
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), mimFlag);
			UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			// get the list of devices
			HashMap<String, UsbDevice> hashMap = usbManager.getDeviceList();
			Iterator<UsbDevice> iterator = hashMap.values().iterator();
			while (iterator.hasNext()) {
				UsbDevice usbDevice = iterator.next();

				// get the device interface
				int interfaceCount = usbDevice.getInterfaceCount();
				for (int k = 0; k < interfaceCount; k++) {
					UsbInterface tmpInterface = usbDevice.getInterface(k);
					if (tmpInterface.getInterfaceClass() == PRINTER_INTERFACE_CLASS
							&& tmpInterface.getInterfaceSubclass() == PRINTER_INTERFACE_SUBCLASS
							&& tmpInterface.getInterfaceProtocol() == PRINTER_INTERFACE_PROTOCOL) {

						// Permission is only requested, not awaited; the device is added to the
						// result whether or not it is granted.
						if (!usbManager.hasPermission(usbDevice) && requestPermission) {
							// for Request
							usbManager.requestPermission(usbDevice, mPermissionIntent);
						}
						String temp = "VID_" + usbDevice.getVendorId() + "&PID_" + usbDevice.getProductId();
						LogService.LogD(2, TAG, "Find USB device : " + temp);
						if (usbDevice.getVendorId() == BIXOLON_VENDOR_ID) {
							// A device with several matching interfaces is still added only once,
							// because the set ignores duplicates.
							printers.add(usbDevice);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return printers;
	}

	/**
	 * return usb printer devices.
	 *
	 * @return The printers set.
	 */
	public static Set<UsbDevice> getUsbPrinters() {
		// Returns the live set filled by the last refresh, empty until one has run.
		return printers;
	}

	/**
	 * Give a permission to specific device.
	 *
	 * @param context
	 *            The Context for get UsbManager.
	 * @param device
	 *            Device that want to give permission.
	 */
	@SuppressLint("UnspecifiedImmutableFlag")
	public static void requestPermission(Context context, UsbDevice device) {
		int mimFlag = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mimFlag = PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), mimFlag);
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (!usbManager.hasPermission(device)) {
			// for Request
			usbManager.requestPermission(device, mPermissionIntent);
		}
	}

	/**
	 * @param context
	 *            The Context for get UsbManager.
	 * @param device
	 *            Device that want to check permission.
	 * @return Check this device has an permission.
	 */
	public static boolean isPermission(Context context, UsbDevice device) {
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		return usbManager.hasPermission(device);
	}

	/**
	 * Returns the address that has been searched.
	 *
	 * @return Address list
	 */
	public static Set<CharSequence> getSearchedAddress() {
		Set<CharSequence> usbAddresses = new HashSet<>();
		for (UsbDevice device : printers) {
			// Same format as the logged name; IDs are decimal, not hex.
			String usbAddress = "VID_" + device.getVendorId() + "&PID_" + device.getProductId();
			usbAddresses.add(usbAddress);
		}
		return usbAddresses;
	}
}
