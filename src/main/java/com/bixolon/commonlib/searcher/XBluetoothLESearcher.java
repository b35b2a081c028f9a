/*
 * Finds nearby Bluetooth LE devices with the platform BluetoothLeScanner and reports each new
 * device that passes the filter through the shared SearcherCallback. discover clears the inherited
 * device map, starts a low-latency scan and posts a timeout that calls cancelDiscover. Results
 * from either scan callback pass through addScanResult, which keys devices by MAC address so each
 * is reported once per search. cancelDiscover stops the scan and reports searchComplete(1) only
 * while isScanning is set, so a timeout that fires after a manual cancel reports nothing.
 */
package com.bixolon.commonlib.searcher;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XBluetoothLESearcher extends XBluetoothSearcher {
    private final String TAG = "XBluetoothLESearcher";

    private BluetoothLeScanner bluetoothLeScanner;
    private boolean isScanning;
    private Handler timeoutHandler;

    /**
     * One callback instance is passed to both startScan and stopScan, and the platform matches the
     * scan to stop by this same object.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        // Drops results that have no device, name or address. It stores and reports a device only
        // when its address is not yet in the map and passes isFilterJam, so repeat advertisements
        // are ignored until the next discover clears the map.
        public void addScanResult(ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if(device == null)
                return;

            String deviceName = device.getName();
            String macAddress = device.getAddress();
            if(deviceName == null || deviceName.isEmpty()) return;
            if(macAddress == null || macAddress.isEmpty()) return;
            if(!(devices.containsKey(macAddress)) && isFilterJam(macAddress)) {
                devices.put(macAddress, device);
                searcherCallback.searchedDevice(device, true);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Each batched result goes through the same checks as a single result, so batching
            // cannot produce duplicates.
            for(ScanResult result : results) {
                addScanResult(result);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            addScanResult(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    public XBluetoothLESearcher(Context context, SearcherCallback callback) {
        super(context, callback);
        // The superclass constructor already dispatches to this overridden init, so this call
        // repeats the setup and recreates the device map and filter.
        init();
    }

    @Override
    public void cancelDiscover() {
        // Without support the flag is still reset, so a later discover is not refused as already
        // searching. No completion is reported in this case.
        if(!isBluetoothSupport()) {
            isScanning = false;
            return;
        }
        if(isScanning) {
            bluetoothLeScanner.stopScan(scanCallback);
            isScanning = false;
            // Interface type 1 marks LE completion; the classic searcher reports 0.
            searcherCallback.searchComplete(1);
        }
    }

    @Override
    public void discover(int timeout) {
        // Checked before the support test, so a second call during a scan only reports an error
        // and leaves the running scan alone.
        if(isScanning) {
            searcherCallback.errorOccurred("Already searching for devices.");
            return;
        }
        if(!isBluetoothSupport()) return;
        isScanning = true;
        devices.clear();
        ScanSettings setting = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        UUID baTr1 = UUID.fromString("00005500-D102-11E1-9B23-74F07D000000");
        ScanFilter.Builder sf = new ScanFilter.Builder();
        ArrayList<ScanFilter> filters = new ArrayList<ScanFilter>();
        // The single filter is built with no criteria, so it matches every advertisement and all
        // narrowing is left to isFilterJam.
        filters.add(sf.build());
        bluetoothLeScanner.startScan(filters, setting, scanCallback);
        // Dropping the previous handler's pending messages stops an older timeout from ending this
        // scan early.
        if(timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
        // The no-argument Handler binds to the calling thread's Looper, so discover must run on a
        // thread that has one. The timeout is in milliseconds.
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override public void run() { cancelDiscover(); }
        }, timeout);
    }

    @Override
    public void init() {
        super.init();
        isScanning = false;
        if(bluetoothAdapter != null)
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
    }

    @Override
    public boolean isBluetoothSupport() {
        if(!super.isBluetoothSupport()) return false;
        if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            searcherCallback.errorOccurred("The host does not support BluetoothLE.");
            return false;
        }
        // getBluetoothLeScanner gives null while the adapter is off, so a scanner that was missing
        // at init is looked up again once Bluetooth is enabled.
        if(bluetoothLeScanner == null && bluetoothAdapter != null)
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if(bluetoothLeScanner == null){
            searcherCallback.errorOccurred("BluetoothLE scanner is not available.");
            return false;
        }
        return true;
    }

}
