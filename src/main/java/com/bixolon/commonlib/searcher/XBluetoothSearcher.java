/*
 * Runs classic Bluetooth discovery and also serves as the base for the LE searcher, holding the
 * adapter, the MAC-keyed device map and the address-prefix filter. discover registers a broadcast
 * receiver, starts adapter discovery and posts a timeout that calls cancelDiscover. The receiver
 * checks each ACTION_FOUND broadcast, then stores and reports new matching devices. cancelDiscover
 * stops discovery, unregisters the receiver and reports searchComplete(0). discover,
 * cancelDiscover and getPairedDevices first pass isBluetoothSupport, which reports any failure
 * through the callback.
 */
package com.bixolon.commonlib.searcher;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.bixolon.commonlib.log.LogService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class XBluetoothSearcher extends XSearcher {
    private final String TAG = "XBluetoothSearcher";
    protected BluetoothManager bluetoothManager;
    protected BluetoothAdapter bluetoothAdapter;

    /**
     * Keyed by MAC address, so a device found several times is reported once per search. Cleared
     * at the start of each discover.
     */
    protected HashMap<String, BluetoothDevice> devices;
    /**
     * Lets cancelDiscover unregister only once, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    public boolean checkPermission() {
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.BLUETOOTH);
        permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        for(String permission : permissions) {
            // Stops at the first permission not granted and reports one generic message, so all
            // three must be granted for the check to pass.
            if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                searcherCallback.errorOccurred("Has not bluetooth permission.");
                return false;
            }
        }
        return true;
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null) return;

            if(action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(device == null)
                    return;

                String deviceName = device.getName();
                String macAddress = device.getAddress();
                if(deviceName == null || deviceName.isEmpty()) return;
                if(macAddress == null || macAddress.isEmpty()) return;
                // A device is stored and reported only if its address is new in this search and
                // passes the prefix filter.
                if(!devices.containsKey(macAddress) && isFilterJam(macAddress)) {
                    devices.put(macAddress, device);
                    searcherCallback.searchedDevice(device, true);
                }
            }
            else if(action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            }
        }
    };

    public XBluetoothSearcher(Context context, SearcherCallback callback) {
        super(context, callback);
        init();
    }

    @Override
    public void cancelDiscover() {
        // When Bluetooth is unusable it returns without unregistering or reporting completion.
        if(!isBluetoothSupport()) return;
        try {
            // The receiver is unregistered whenever it is registered, even if discovery has
            // already ended. An exception here is logged, and searchComplete(0) is still sent.
            if(bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            if(receiverRegistered) {
                receiverRegistered = false;
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            LogService.LogE(2, TAG, "stopScan : " + e.toString());
        }
        // Sent on every call that passes the support check, including a timeout that fires after
        // an earlier manual cancel.
        searcherCallback.searchComplete(0);
    }

    @Override
    public void discover(int timeout) {
        if(!isBluetoothSupport()) return;
        // Uses the adapter's own discovery state as the busy flag, so discovery started elsewhere
        // also blocks this call.
        if(bluetoothAdapter.isDiscovering()) {
            searcherCallback.errorOccurred("Already searching for devices.");
            return;
        }
        devices.clear();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // The receiver is registered before startDiscovery, so broadcasts sent as soon as
        // discovery begins are caught.
        context.registerReceiver(broadcastReceiver, intentFilter);
        receiverRegistered = true;
        bluetoothAdapter.startDiscovery();
        // Removes the previous timeout so it cannot end this new discovery early.
        if(timeoutHandler != null) timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override public void run() { cancelDiscover(); }
        };
        timeoutHandler.postDelayed(timeoutRunnable, timeout);
    }

    @Override
    public BluetoothDevice[] getPairedDevices() {
        if(!isBluetoothSupport()) return null;
        BluetoothDevice[] pairedDevices = null;
        // This local set shadows the devices field. Only bonded devices whose address passes the
        // filter are kept, and null is returned instead of an empty array when none match.
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        ArrayList<BluetoothDevice> result = new ArrayList<>();
        for(BluetoothDevice device : devices) {
            if(isFilterJam(device.getAddress()))
                result.add(device);
        }
        if(result.size() > 0)
            pairedDevices = result.toArray(new BluetoothDevice[0]);
        return pairedDevices;
    }

    @Override
    public void init() {
        super.init();
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to the default adapter when the system service is unavailable. A null result
        // is caught later by isBluetoothSupport.
        bluetoothAdapter = (bluetoothManager != null) ? bluetoothManager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        devices = new HashMap<>();

        String[] filter = {"74:F0:7D", "40:19:20"}; // MAC address prefixes of supported devices
        setFilter(filter);
    }

    public boolean isBluetoothSupport() {
        if(!checkPermission()) return false;
        if(bluetoothAdapter == null){
            searcherCallback.errorOccurred("Bluetooth is not available.");
            return false;
        }
        if(!bluetoothAdapter.isEnabled()){
            searcherCallback.errorOccurred("Bluetooth is not enabled.");
            return false;
        }
        return true;
    }

    @Override
    public boolean isFilterJam(String macAddress) {
        String[] filter = getFilter();
        if(filter == null || filter.length == 0)
            return true;

        for(String str : filter) {
            if(macAddress.startsWith(str))
                return true;
        }
        return false;
    }

    @Override
    public void requestBluetoothPairing(BluetoothDevice device) {
        // Discovery is cancelled before bonding, which also sends searchComplete(0) when Bluetooth
        // is usable.
        cancelDiscover();
        if(isFilterJam(device.getAddress())) {
            try {
                // createBond is looked up and called by reflection on the device's runtime class.
                // A failure is only printed and is not reported through the callback.
                Method m = device.getClass().getMethod("createBond", (Class[]) null);
                m.invoke(device, (Object[]) null);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    @Override
    public Object[] getScanDevices() {
        // Returns a snapshot of the current values in no defined order, typed as BluetoothDevice
        // at runtime.
        return devices.values().toArray(new BluetoothDevice[0]);
    }
}
