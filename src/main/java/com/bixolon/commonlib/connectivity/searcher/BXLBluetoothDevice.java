/*
 * Plain holder for a scanned Bluetooth device's name, address and signal strength.
 */
package com.bixolon.commonlib.connectivity.searcher;

public class BXLBluetoothDevice
{
	String deviceName;
	String deviceAddress;
	int rssi;

	public BXLBluetoothDevice(String deviceName, String deviceAddress, int rssi)
	{
		this.deviceName = deviceName;
		this.deviceAddress = deviceAddress;
		this.rssi = rssi;
	}
	
	/**
	 * An rssi of -60 gives "RSSI:-60dBm".
	 */
	public String getRssiString(){return "RSSI:" + rssi + "dBm";}
	
	public String getAddress()
	{
		return deviceAddress;
	}

	public String getName()
	{
		return deviceName;
	}

	public int getRssi()
	{
		return rssi;
	}
}
