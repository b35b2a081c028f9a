/*
 * Lists the USB devices attached to the phone through the system UsbManager, keeps those whose
 * vendor and product ids pass the filter, and reports each one to the callback together with its
 * current permission state. init gets the UsbManager, registers a receiver for the permission
 * broadcast and sets a default vendor filter. discover empties the found set, walks the device
 * list and then calls cancelDiscover to send the completion code. requestUsbPermission asks the
 * system for access with a broadcast whose result the receiver reports as the same device again.
 * Every public entry point first calls isUsbSupport, which reports an error through the callback
 * when there is no UsbManager.
 */
package com.bixolon.commonlib.searcher;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.HashSet;
import java.util.Locale;

public class XUSBSearcher extends XSearcher {
    private final String TAG = "XUSBSearcher";

    /**
     * Custom action shared by the permission PendingIntent and the receiver's IntentFilter; both
     * must use the same string or permission results never arrive.
     */
    private final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private UsbManager usbManager;
    /**
     * Devices found by the latest discover; being a set, a device listed twice is reported only
     * once, and getScanDevices returns a snapshot of it.
     */
    private HashSet<UsbDevice> devices;

    public XUSBSearcher(Context context, SearcherCallback searcherCallback) {
        super(context, searcherCallback);
        init();
    }

    @Override
    public void cancelDiscover() {
        if(!isUsbSupport()) { return; }

        // discover ends by calling this, so the callback receives code 4 both after a normal pass
        // and on an explicit cancel.
        searcherCallback.searchComplete(4);
    }

    @Override
    public void discover(int timeout) {
        if(!isUsbSupport()) { return; }

        devices.clear();

        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // Builds the key that isFilterJam splits, e.g. vendor 0x0ABC and product 0x12 give
            // "VID_0ABC&PID_0012", with four upper-case hex digits each.
            String VID_PID = String.format(Locale.getDefault(), "VID_%04X&PID_%04X", device.getVendorId(), device.getProductId());

            if(!isFilterJam(VID_PID)) {
                continue;
            }

            // add returns false for a device already in the set, so a duplicate triggers no second
            // callback.
            if(devices.add(device)) {
                searcherCallback.searchedDevice(device, usbManager.hasPermission(device));
            }
        }

        cancelDiscover();
    }

    @Override
    public boolean hasUsbPermission(UsbDevice usbDevice) {
        if(!isUsbSupport()) { return false; }

        return usbManager.hasPermission(usbDevice);
    }

    @Override
    public void init() {
        super.init();

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // Without a UsbManager no receiver is registered, and isUsbSupport makes the other public
        // methods return early.
        if(usbManager != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(ACTION_USB_PERMISSION);
            context.registerReceiver(broadcastReceiver, filter);
        }

        devices = new HashSet<>();

        // Both default entries are vendor-only, so every product from either vendor id passes.
        setFilter(new String[] { "VID_1504", "VID_0D8F" });
    }

    @Override
    public boolean isFilterJam(String discovered) {
        String[] filter = getFilter();
        if(filter == null || filter.length == 0) {
            return true;
        }

        boolean result = false;

        final String[] VID_PID = discovered.split("&");
        // A key without exactly one '&' never matches while a filter is set.
        if (VID_PID.length != 2) {
            return false;
        }

        final String VID = VID_PID[0];
        final String PID = VID_PID[1];

        for (String conf : filter) {
            String[] elems = conf.split("&");

            if(elems.length == 1) {
                if(elems[0].startsWith("VID") && elems[0].equals(VID)) {
                    return true;
                } else if(elems[0].startsWith("PID") && elems[0].equals(PID)) {
                    return true;
                }
            } else if(elems.length == 2) {
                if (elems[0].startsWith("VID") && elems[0].equals(VID)) {
                    if (elems[1].startsWith("PID") && elems[1].equals(PID)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    public boolean isUsbSupport() {
        // The error fires on every call while the manager is missing, so each guarded method can
        // produce its own error callback.
        if(usbManager == null) {
            searcherCallback.errorOccurred("Not supported API.(UsbManager is null)");
        }

        return usbManager != null;
    }

    @Override
    public void requestUsbPermission(UsbDevice usbDevice) {
        if(!isUsbSupport()) { return; }

        int flags = 0;
        // From API 31 a PendingIntent must state its mutability; the mutable flag lets the system
        // add the device and grant extras to the broadcast.
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        // setPackage limits the broadcast to this app, so only this package's receiver gets it.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), flags);
        // A device that already has permission gets no request, so no broadcast and no second
        // callback follow for it.
        if(!usbManager.hasPermission(usbDevice)) {
            usbManager.requestPermission(usbDevice, permissionIntent);
        }
    }

    @Override
    public Object[] getScanDevices() {
        return devices.toArray(new UsbDevice[0]);
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if(action.equals(ACTION_USB_PERMISSION)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(usbDevice != null) {
                    // Re-checks permission through the manager rather than reading a grant extra
                    // from the intent, so the reported flag reflects the current state.
                    searcherCallback.searchedDevice(usbDevice, hasUsbPermission(usbDevice));
                }
            }
        }
    };
}
