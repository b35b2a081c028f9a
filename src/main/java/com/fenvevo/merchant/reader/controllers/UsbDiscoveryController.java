/*
 * Detects an attached USB device, checks it is eligible, gets Android USB permission for it if
 * needed, and reports the outcome as UsbConnectionEvent or UsbConnectionFailedEvent objects passed
 * to d on the bus from ReaderModuleCoreState. discover is the entry point: it refreshes mDevice,
 * then reports a failure reason or moves to handleUsbPermission. When permission is missing,
 * mUsbReceiver is registered before the system request is made, and onReceive unregisters it on
 * either answer. The receiver therefore stays registered until a permission broadcast arrives.
 */
package com.fenvevo.merchant.reader.controllers;

import app.printer.result.x_2;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.events.UsbConnectionEvent;
import com.fenvevo.merchant.reader.events.UsbConnectionFailedEvent;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import javax.inject.Inject;

public class UsbDiscoveryController {
    /**
     * Ties the PendingIntent given to requestPermission to the IntentFilter of mUsbReceiver; both
     * use this value, or the reply is never matched.
     */
    private static final String ACTION_USB_PERMISSION = "com.fenvevo.merchant.USB_PERMISSION";
    /**
     * Public and replaced on each discover call, so it holds the device from the latest retrieval;
     * handleUsbPermission and isPermissionGranted read it.
     */
    public UsbDevice mDevice;
    private Context mContext;
    public UsbManager mUsbManager;
    private ReaderOSUtils mReaderOSUtils;
    private SoloUsbIdentifier mSoloUsbIdentifier;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guard for the action; other broadcasts fall through with no effect and the receiver
            // stays registered.
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                // A missing EXTRA_PERMISSION_GRANTED counts as a denial because of the false
                // default.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // Both branches unregister before reporting, so the receiver is released
                    // whatever the answer.
                    unregisterUsbReceiver(UsbDiscoveryController.this);
                    ReaderModuleCoreState.getBus().d(new UsbConnectionEvent());
                } else {
                    x_2.e1("Permission denied");
                    unregisterUsbReceiver(UsbDiscoveryController.this);
                    ReaderModuleCoreState.getBus().d(new UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.PERMISSION_DENIED));
                }
            }
        }
    };

    @Inject
    public UsbDiscoveryController(ReaderOSUtils readerOSUtils, SoloUsbIdentifier soloUsbIdentifier) {
        // Context comes from the ReaderModuleCoreState singleton rather than injection, so that
        // state must already have a context when this constructor runs.
        mContext = ReaderModuleCoreState.Instance().getContext();
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        mSoloUsbIdentifier = soloUsbIdentifier;
        mReaderOSUtils = readerOSUtils;
        // Initial lookup; discover repeats it, so this value matters only if isPermissionGranted
        // is called before discover.
        mDevice = readerOSUtils.retrieveConnectedUsbDevice(mContext);
    }

    /**
     * Reports success at once when permission is already held; otherwise defers the result to
     * mUsbReceiver.
     */
    private void handleUsbPermission() {
        if (mUsbManager.hasPermission(mDevice)) {
            ReaderModuleCoreState.getBus().d(new UsbConnectionEvent());
        } else {
            // setPackage limits the permission broadcast to this app's package.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0,
                    new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()),
                    PendingIntent.FLAG_MUTABLE);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // Registration precedes requestPermission so a fast system reply cannot arrive before
            // the receiver exists.
            mContext.registerReceiver(mUsbReceiver, filter);
            mUsbManager.requestPermission(mDevice, permissionIntent);
        }
    }

    public void discover() {
        // Refreshes mDevice first; the checks below consult mSoloUsbIdentifier, and only
        // handleUsbPermission uses mDevice.
        mDevice = mReaderOSUtils.retrieveConnectedUsbDevice(mContext);
        // Absence is checked first, so with no device the result is NO_USB_DEVICE and
        // isEligibleToConnect is never consulted.
        if (mSoloUsbIdentifier.isNoUsbConnected()) {
            ReaderModuleCoreState.getBus().d(new UsbConnectionFailedEvent(
                    UsbConnectionFailedEvent.Reason.NO_USB_DEVICE));
        } else if (!mSoloUsbIdentifier.isEligibleToConnect()) {
            x_2.e1("UsbDevice plugged in is not Solo");
            ReaderModuleCoreState.getBus().d(new UsbConnectionFailedEvent(
                    UsbConnectionFailedEvent.Reason.NO_SOLO_USB_DEVICE));
        } else {
            handleUsbPermission();
        }
    }

    /**
     * Used by the anonymous receiver; calling it when mUsbReceiver is not registered makes
     * Context.unregisterReceiver throw IllegalArgumentException.
     */
    public static void unregisterUsbReceiver(UsbDiscoveryController controller) {
        controller.unregister();
    }

    private void unregister() {
        mContext.unregisterReceiver(mUsbReceiver);
    }

    /**
     * Answers for mDevice as last set by the constructor or discover, not for any device attached
     * since then.
     */
    public boolean isPermissionGranted() {
        return mUsbManager.hasPermission(mDevice);
    }
}
