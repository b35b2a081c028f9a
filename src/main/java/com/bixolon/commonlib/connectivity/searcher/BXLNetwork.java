package com.bixolon.commonlib.connectivity.searcher;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.net.SocketException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class allows you to receive a list of the printer that is supporting the network interface.
 *
 */
public final class BXLNetwork extends Thread {
	private static final String TAG = "BXLNetwork";
	/** Returns the previously searched addresses without searching. */
	public static final int SEARCH_WIFI_SETTINGS_NEVER = 0;
	/** Searches only if no address has been found before. */
	public static final int SEARCH_WIFI_IF_NO_DEVICE = 1;
	/** Searches again every time. */
	public static final int SEARCH_WIFI_ALWAYS = 2;

	/**
	 * Shared by all callers; getSearchedAddress returns this instance itself, and
	 * setSearchedAddress replaces it rather than copying into it.
	 */
	static Set<CharSequence> searchedAddressSet = new HashSet<CharSequence>();
	static int[] searchedPortSet = null;
	static int[] searchedInactivityTimeSet = null;

	/**
	 * Search type passed to NetworkSearcher; every two-argument setWifiSearchOption call resets it
	 * to 3.
	 */
	public static byte mWire = 3;
	/**
	 * Milliseconds for a whole search; zero or below is replaced by 3000 on first use by any
	 * search method.
	 */
	public static int timeout = 0;

	/**
	 * Searches network printers.
	 *
	 * <p>
	 * The time to wait for search depends on the size of the network where
	 * user own.
	 * </p>
	 * <p>
	 * SEARCH_WIFI_IF_NO_DEVICE option searches only if no address has been
	 * found before; otherwise it pings the previously found addresses and
	 * keeps those that answer.<br>
	 * SEARCH_WIFI_ALWAYS option search again every time within the limited scope.
	 * </p>
	 *
	 * @param mode
	 *            The search option.
	 * @return Data of search results.
	 */
	public static Set<CharSequence> getNetworkPrinters(int mode) {
		LogService.LogI(2, TAG, "getNetworkPrinters(" + timeout + ")");

		// Writes the default back into the static field, so later calls see 3000 as well.
		if(timeout <= 0)
			timeout = 3000;

		switch (mode) {
		case SEARCH_WIFI_SETTINGS_NEVER:
			// The set is never null unless setSearchedAddress was given null, so this returns the
			// cached set even when empty.
			if (getSearchedAddress() != null)
				return getSearchedAddress();
			else
				return null;
		case SEARCH_WIFI_IF_NO_DEVICE:
			// An empty cache triggers a full search; otherwise only the cached addresses are
			// re-checked by ping.
			if (getSearchedAddress().isEmpty())
				try {
					return new NetworkSearcher().search(timeout, mWire);
				} catch (SocketException se) {
					LogService.LogE(2, TAG, se.getMessage());
					return null;
				} catch (InterruptedException ie) {
					LogService.LogE(2, TAG, ie.getMessage());
					return null;
				}
			else {
				// Copies to an array so entries can be nulled out without changing the set being
				// iterated.
				String[] temp = getSearchedAddress().toArray(new String[getSearchedAddress().size()]);
				for (int i = 0; i < getSearchedAddress().size(); ++i) {
					// Any nonzero exit, including -1 when the ping could not be run, drops the
					// address.
					if (testPing(temp[i], 3) != 0)
						temp[i] = null;
					LogService.LogI(2, TAG, "item[" + i + "] = " + temp[i]);
				}
				Set<CharSequence> result = new HashSet<CharSequence>();

				for (int i = 0; i < getSearchedAddress().size(); ++i) {
					if (temp[i] != null)
						result.add(temp[i]);
				}
				// Replaces the cache with only the answering addresses, so a later call with all
				// failing pings runs a full search.
				setSearchedAddress(result);
				return result;
			}
		case SEARCH_WIFI_ALWAYS:
			try {
				return new NetworkSearcher().search(timeout, mWire);
			} catch (SocketException se) {
				LogService.LogE(2, TAG, se.getMessage());
				return null;
			} catch (InterruptedException ie) {
				LogService.LogE(2, TAG, ie.getMessage());
				return null;
			}
		}

		// Reached only for a mode outside the three constants.
		return null;
	}

	/**
	 * Get information of wireless printer with detail.
	 *
	 * @return detail info of wireless Printer.
	 */
	public static List<SearchResponse> getWirelessPrintersInfo() {
		// Logs the same label as getNetworkPrinters.
		LogService.LogI(2, TAG, "getNetworkPrinters(" + timeout + ")");

		if(timeout <= 0)
			timeout = 3000;

		try {
			return new NetworkSearcher().searchWirelessPrinter(timeout);
		} catch (SocketException se) {
			LogService.LogE(2, TAG, se.getMessage());
			return null;
		} catch (InterruptedException ie) {
			LogService.LogE(2, TAG, ie.getMessage());
			return null;
		}
	}

	/**
	 * Returns the ping process exit code, 0 when the host answered, or -1 if the command failed to
	 * start or the wait was interrupted.
	 */
	private static int testPing(final String address, final int seconds) {
		LogService.LogI(2, TAG, "testPing(" + address + seconds + ")");
		int result = -1;
		Runtime run = Runtime.getRuntime();
		Process proc = null;
		String ping = "ping -c 1 -W " + seconds + " " + address;
		LogService.LogI(2, TAG, "cmd : " + ping);
		try {
			proc = run.exec(ping);
			// Blocks for up to roughly the given number of seconds per address.
			proc.waitFor();
			result = proc.exitValue();
		} catch (IOException ioe) {
			LogService.LogE(2, TAG, "runtime.exec() : " + ioe.getMessage());
		} catch (InterruptedException ie) {
			LogService.LogE(2, TAG, "runtime.exec() : " + ie.getMessage());
		}
		return result;
	}

	/**
	 * Returns the address that has been searched.
	 *
	 * @return The searched addresses.
	 */
	public static Set<CharSequence> getSearchedAddress() {
		return searchedAddressSet;
	}

	/**
	 * Returns the searched port numbers.
	 *
	 * @return The value most recently set to setSearchedPort(), or null.
	 */
	public static int[] getSearchedPort() {
		return searchedPortSet;
	}

	/**
	 * Returns the searched inactivity times.
	 * 
	 * @return The value most recently set to setSearchedInactivityTime(), or null.
	 */
	public static int[] getSearchedInactivityTime() {
		return searchedInactivityTimeSet;
	}

	/**
	 * Sets search network option to connect with printing.
	 * 
	 * @param anotherTrial
	 *            The number of search trials.
	 * @param searchTimeout
	 *            The time to wait per single trial in seconds.
	 * 
	 */
	public static void setWifiSearchOption(int anotherTrial, float searchTimeout) {
		LogService.LogI(2, TAG, "setWifiSearchOption(" + anotherTrial + ", " + searchTimeout + ")");

		// Total wait is per-trial seconds times trials; for example 0.5 s and 3 trials gives 1500
		// ms. A product that rounds to 0 falls back to 3000.
		timeout = (int) (searchTimeout * 1000 * anotherTrial);
		mWire = 3;
	}

	/**
	 * Sets search network option to connect with printing.
	 *
	 * @param anotherTrial
	 *            The number of search trials.
	 * @param searchTimeout
	 *            The time to wait per single trial in seconds.
	 * @param wire
	 *            search type,(wired or wireless or both)
	 */
	public static void  setWifiSearchOption(int anotherTrial, float searchTimeout, byte wire) {
		LogService.LogI(2, TAG, "setWifiSearchOption(" + anotherTrial + ", " + searchTimeout + ")");

		timeout = (int) (searchTimeout * 1000 * anotherTrial);
		mWire = wire;
	}

	/**
	 * Sends the settings of a wireless printer.
	 * 
	 * @param searchResponse
	 *            The search response of the printer to configure.
	 */
	public static void setWirelessPrinterInfo(SearchResponse searchResponse){
		LogService.LogI(2, TAG, "setNetworkPrinters()");
		
		if(timeout <= 0)
			timeout = 3000;

		try {
			// Failures are only logged; the caller gets no indication whether the settings were
			// sent.
			new NetworkSearcher().sendSetNetWorkPrintersCmd(timeout, mWire, searchResponse);
		} catch (SocketException se) {
			LogService.LogE(2, TAG, se.getMessage());
		} catch (InterruptedException ie) {
			LogService.LogE(2, TAG, ie.getMessage());
		}
	}

	/**
	 * Searches network printers.
	 *
	 * @return Search result.
	 */
	public static String getNetworkPrinters() {
		LogService.LogI(2, TAG, "getNetworkPrinters(" + timeout + ")");

		if(timeout <= 0)
			timeout = 3000;

		try {
			return new NetworkSearcher().searchNetworkPrinter(timeout, mWire);
		} catch (SocketException se) {
			LogService.LogE(2, TAG, se.getMessage());
			return null;
		} catch (InterruptedException ie) {
			LogService.LogE(2, TAG, ie.getMessage());
			return null;
		}
	}

	/**
	 * Sets the address that has been searched.
	 *
	 * @param result
	 *            List of addresses to set.
	 */
	public static void setSearchedAddress(Set<CharSequence> result) {
		LogService.LogW(2, TAG, "setSearchedAddress(" + result + ")");
		searchedAddressSet = result;
	}

	/**
	 * Sets the searched port numbers.
	 * 
	 * @param searchPort
	 *            The port numbers.
	 */
	public static void setSearchedPort(int[] searchPort) {
		// Throws NullPointerException on null input, before the field is changed.
		LogService.LogW(2, TAG, "setSearchedPort : " + searchPort.length);
		searchedPortSet = searchPort;
	}

	/**
	 * Sets the searched inactivity times.
	 * 
	 * @param searchInactivity
	 *            The inactivity times.
	 */
	public static void setSearchedInactivityTime(int[] searchInactivity) {
		LogService.LogW(2, TAG, "setSearchedInactivityTime : " + searchInactivity.length);
		searchedInactivityTimeSet = searchInactivity;
	}
}
