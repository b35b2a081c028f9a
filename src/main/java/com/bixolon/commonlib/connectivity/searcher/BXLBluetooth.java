/*
 * Pairs with a Bluetooth printer picked by name and lists or removes bonds, all through static
 * methods. requestPairing with a context stores the name, PIN and context in static fields,
 * registers the receiver and starts discovery; the receiver bonds with an unbonded device whose
 * name matches case-insensitively, then answers that device's pairing request with the stored PIN.
 * Discovery ends and the receiver is unregistered when that request is answered or when the timer
 * posted in startDiscovery fires. Bonding, unbonding and PIN entry go through reflection, and
 * their failures are only printed.
 */
package com.bixolon.commonlib.connectivity.searcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BXLBluetooth
{
	private static final int SHOW_BLUETOOTH_SETTINGS_NEVER = 0;
	private static final int SHOW_BLUETOOTH_SETTINGS_IF_NO_DEVICE = 1;
	private static final int SHOW_BLUETOOTH_SETTINGS_ALWAYS = 2;
	/**
	 * One pairing attempt at a time: a new requestPairing overwrites these values.
	 */
	private static String strPrinterName = "";
	private static String strPinCode = "";
	private static Context mContext = null;

	/**
	 * State, discovery and bond-change broadcasts are registered too but fall through without
	 * effect.
	 */
	private static final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null)
				{
					int state = device.getBondState();
					// Devices already bonded or bonding are skipped.
					if (state == BluetoothDevice.BOND_NONE)
					{
						String name = device.getName();
						if (name != null && name.equalsIgnoreCase(strPrinterName))
						{
							requestPairing(device);
						}
					}
				}
			}
			else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null)
				{
					String name = device.getName();
					if (name != null && name.equalsIgnoreCase(strPrinterName))
					{
						setBluetoothPairingPin(device, strPinCode);
						// Passing true unregisters the receiver and drops the context, ending the
						// attempt before the timer does.
						cancelDiscovery(true);
					}
				}
			}
		}
	};

	/**
	 * With unregister false only discovery stops, which bonding uses so the receiver still hears
	 * the pairing request. mContext is nulled after unregistering so a later call does not
	 * unregister again.
	 */
	private static void cancelDiscovery(boolean unregister)
	{
		if (mContext != null && unregister)
		{
			try
			{
				mContext.unregisterReceiver(receiver);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			mContext = null;
		}

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isDiscovering())
		{
			adapter.cancelDiscovery();
		}
	}

	/**
	 * Throws IllegalStateException when there is no adapter or it is off; returns an unmodifiable
	 * copy of the bonded set, or null rather than an empty set when nothing is bonded.
	 */
	public static Set<BluetoothDevice> getPairedDevices()
	{
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if (ba == null)
			throw new IllegalStateException("Bluetooth is not available.");

		if (!ba.isEnabled())
			throw new IllegalStateException("Bluetooth is not enabled.");

		Set<BluetoothDevice> set = ba.getBondedDevices();

		Set<BluetoothDevice> pairedPrinterSet = new HashSet<BluetoothDevice>();

		for (BluetoothDevice device : set)
		{
			pairedPrinterSet.add(device);
		}

		if (pairedPrinterSet.size() > 0)
			return (Set<BluetoothDevice>) Collections.unmodifiableSet(pairedPrinterSet);

		return null;
	}

	public static void requestPairing(Context context, String printerName, String pinCode, int waitSeconds)
	{
		BXLBluetooth.strPrinterName = printerName;
		BXLBluetooth.strPinCode = pinCode;
		BXLBluetooth.mContext = context;

		startDiscovery(waitSeconds);
	}

	public static void setBluetoothPairingPin(BluetoothDevice device, String pinCode)
	{
		if (device == null)
			return;

		if (pinCode == null || pinCode.isEmpty())
			return;

		try
		{
			Method convertPinToBytes = BluetoothDevice.class.getMethod("convertPinToBytes", String.class);
			// convertPinToBytes is static, so the receiver argument passed to invoke is ignored.
			byte[] pinBytes = (byte[]) convertPinToBytes.invoke(BluetoothDevice.class, pinCode);

			Method setPin = device.getClass().getMethod("setPin", byte[].class);
			setPin.invoke(device, pinBytes);

			Method setPairingConfirmation;
			setPairingConfirmation = device.getClass().getMethod("setPairingConfirmation", boolean.class);
			setPairingConfirmation.invoke(device, true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private static void startDiscovery(int wait)
	{
		if (mContext == null)
			return;

		IntentFilter intent = new IntentFilter();
		intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intent.addAction(BluetoothDevice.ACTION_FOUND);
		intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		mContext.registerReceiver(receiver, intent);

		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		if (adapter != null && !adapter.isDiscovering())
		{
			adapter.startDiscovery();
			// new Handler() binds to the calling thread's Looper, so requestPairing must run on a
			// thread that has one, such as the main thread.
			Handler handler = new Handler();
			// waitSeconds 30 gives 30000 ms. When the delay ends, discovery is cancelled and the
			// receiver is unregistered.
			int delay = wait * 1000;
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					cancelDiscovery(true);
				}
			}, delay);
		}
	}

	public static void unpairDevice(String printerName)
	{
		if (printerName == null || printerName.isEmpty())
			return;

		// An IllegalStateException from here propagates; every bonded device whose name matches
		// case-insensitively is unpaired.
		Set<BluetoothDevice> set = getPairedDevices();
		if (set == null || set.size() <= 0)
			return;

		for (BluetoothDevice device : set)
		{
			String name = device.getName();
			if (name != null && !name.isEmpty() && name.equalsIgnoreCase(printerName))
			{
				unpairDevice(device);
			}
		}
	}

	@SuppressLint("NewApi")
	public static void requestPairing(BluetoothDevice device)
	{
		try
		{
			cancelDiscovery(false);
			Method m = device.getClass().getMethod("createBond");
			m.invoke(device);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void unpairDevice(BluetoothDevice device)
	{
		// Only bonded devices are unbonded.
		if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED)
		{
			try
			{
				Method m = device.getClass().getMethod("removeBond");
				m.invoke(device);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 0 only lists; 1 opens the system Bluetooth settings when nothing is bonded; 2 always opens
	 * them. Whenever settings open the result is null and the activity receives the outcome in
	 * onActivityResult under requestCode; other values throw InvalidParameterException.
	 */
	public static Set<BluetoothDevice> getPairedDevices(Activity activity, int requestCode, int showSettings)
	{
		switch (showSettings)
		{
			case SHOW_BLUETOOTH_SETTINGS_NEVER:
				return getPairedDevices();
			case SHOW_BLUETOOTH_SETTINGS_IF_NO_DEVICE:
				Set<BluetoothDevice> set = getPairedDevices();
				if (set == null)
				{
					Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					activity.startActivityForResult(intent, requestCode);
					return null;
				}
				return set;
			case SHOW_BLUETOOTH_SETTINGS_ALWAYS:
				Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				activity.startActivityForResult(intent, requestCode);
				return null;
		}

		throw new InvalidParameterException("Specified parameter is not supported.");
	}
}
