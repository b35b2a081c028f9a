/*
 * Chooses between a cached set of BLE devices and a fresh LEDeviceSearcher search according to
 * specifyType, sharing one static timeout and one static cache across all callers.
 */
package com.bixolon.commonlib.connectivity.searcher;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.bixolon.commonlib.log.LogService;

import java.util.HashSet;
import java.util.Set;

public final class BXLBluetoothLE
{
	private static String TAG = "BXLBluetoothLE";
	public static final int SEARCH_BLE_SETTINGS_NEVER = 0;
	public static final int SEARCH_BLE_IF_NO_DEVICE = 1;
	public static final int SEARCH_BLE_ALWAYS = 2;
	
	/**
	 * Milliseconds; zero or less is replaced by 10000 on the next getBLEPrinters call.
	 */
	public static int timeout = 0;
	static Set<BluetoothDevice> searchedBLEDevicesSet = new HashSet<BluetoothDevice>();

	public static Set<BluetoothDevice> getBLEPrinters(Activity activity, int specifyType)
	{
		LogService.LogI(2, TAG, "getNetworkPrinters("+timeout+")");
		
		if(timeout <= 0)
			timeout = 10000; 
		
		switch (specifyType)
		{
		// Returns the cache, even when empty, without searching; null results only if
		// setSearchedDevices stored null.
		case SEARCH_BLE_SETTINGS_NEVER:
			if (getSearchedDevices() != null)
				return getSearchedDevices();
			break;

		// Searches only when the cache is null or empty.
		case SEARCH_BLE_IF_NO_DEVICE:
			if (getSearchedDevices() != null && !getSearchedDevices().isEmpty())
				return getSearchedDevices();
			try
			{
				return new LEDeviceSearcher().search(timeout);
			}
			catch (InterruptedException e)
			{
				LogService.LogE(2, TAG, e.getMessage());
			}

		case SEARCH_BLE_ALWAYS:
			try
			{
				return new LEDeviceSearcher().search(timeout);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		return null;
	}

	public static void setBLEDeviceSearchOption(int scanCount, float timeoutSeconds)
	{
		LogService.LogI(2, TAG, "setBLEDeviceSearchOption("+scanCount+", "+timeoutSeconds+")");
		// scanCount 3 and 2.5 seconds give 7500 ms; the product is truncated to an int.
		BXLBluetoothLE.timeout = (int)(1000 * timeoutSeconds * scanCount);
	}
	
	public static void setSearchedDevices(Set<BluetoothDevice> deviceSet)
	{
		LogService.LogW(2, TAG, "setSearchedAddress("+deviceSet+")");
		searchedBLEDevicesSet = deviceSet;
	}
	
	public static Set<BluetoothDevice> getSearchedDevices()
	{
		return searchedBLEDevicesSet;
	}
	
}
