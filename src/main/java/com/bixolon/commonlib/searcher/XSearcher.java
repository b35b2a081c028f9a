/*
 * Base searcher that holds the context, the filter and the callback, and gives every operation a
 * default. The discovery methods do nothing, isFilterJam accepts every address, and the Bluetooth
 * and USB calls report "Not supported API." through the callback and return null or false.
 * Subclasses override what their interface supports.
 */
package com.bixolon.commonlib.searcher;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;

public class XSearcher {
    private final String TAG = "XSearcher";

    protected Context context;
    protected String[] filter;
    protected final SearcherCallback searcherCallback;

    public XSearcher(Context context, SearcherCallback callback) {
        this.context = context;
        this.searcherCallback = callback;
    }

    public void cancelDiscover() { }

    public void discover(int timeout) { }

    public String[] getFilter() {
        return filter;
    }

    public BluetoothDevice[] getPairedDevices() {
        searcherCallback.errorOccurred("Not supported API.");
        return null;
    }

    public Object[] getScanDevices() {
        searcherCallback.errorOccurred("Not supported API.");
        return null;
    }

    public boolean hasUsbPermission(UsbDevice device) {
        searcherCallback.errorOccurred("Not supported API.");
        return false;
    }

    public void init() {
        // A null filter is treated by the Bluetooth searcher's isFilterJam as accepting every
        // address.
        this.filter = null;
    }

    public boolean isFilterJam(String address) {
        return true;
    }

    public void requestBluetoothPairing(BluetoothDevice device) {
        searcherCallback.errorOccurred("Not supported API.");
    }

    public void requestUsbPermission(UsbDevice device) {
        searcherCallback.errorOccurred("Not supported API.");
    }

    public void setFilter(String[] filter) {
        this.filter = filter;
    }

    /**
     * searchComplete gets the interface type the subclasses pass: 0 for classic Bluetooth, 1 for
     * LE, 2 for Wi-Fi and 3 for Ethernet.
     */
    public interface SearcherCallback {
        void searchComplete(int interfaceType);
        void searchedDevice(Object obj, boolean result);
        void errorOccurred(String error);
    }
}
