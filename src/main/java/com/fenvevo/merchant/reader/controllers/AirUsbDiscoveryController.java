/*
 * Finds the USB device attached when the controller is built, checks that it is an Air reader and
 * makes sure the app may use it, reporting each outcome as an event on the ReaderModuleCoreState
 * bus. discover() is the entry point: a missing or non-Air device yields an
 * AirUsbConnectionFailedEvent at once, and an Air device that already has permission yields an
 * AirUsbConnectionEvent. Otherwise a system permission request is made, and the answer arrives in
 * mUsbReceiver, which is registered only for that request, unregisters itself and posts success or
 * a PERMISSION_DENIED failure.
 */
package com.fenvevo.merchant.reader.controllers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.events.AirUsbConnectionEvent;
import com.fenvevo.merchant.reader.events.AirUsbConnectionFailedEvent;
import com.fenvevo.merchant.reader.util.OSUtils;

import core.kit.hardware.usb.AirDeviceChecker;

import common.logging.core.AppLogger;

import javax.inject.Inject;

public class AirUsbDiscoveryController {

    /**
     * Captured once in the constructor, so a device plugged in later is not seen by discover() on
     * this instance.
     */
    public UsbDevice mDevice;
    public UsbManager mUsbManager;
    private Context mContext;

    private static final String ACTION_USB_PERMISSION = "com.fenvevo.merchant.USB_PERMISSION";

    /**
     * Reacts only to the permission action; unregister() runs in both branches before the event is
     * posted, so the registration made in handlePermission() is released before listeners react.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {

                // A missing extra defaults to false and is treated as a denial.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                    unregister();
                    ReaderModuleCoreState.getBus().e(new AirUsbConnectionEvent());
                } else {
                    AppLogger.warn("Permission denied");
                    unregister();
                    ReaderModuleCoreState.getBus().e(new AirUsbConnectionFailedEvent(AirUsbConnectionFailedEvent.Reason.PERMISSION_DENIED));
                }
            }
        }

    };

    @Inject
    public AirUsbDiscoveryController() {

        // The context comes from the module state, so ReaderModuleCoreState must be set up before
        // this class is injected.
        mContext = ReaderModuleCoreState.Instance().getContext();
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        mDevice = OSUtils.retrieveConnectedUsbDevice(mContext);
    }

    private void handlePermission() {
        if (mUsbManager.hasPermission(mDevice)) {

            ReaderModuleCoreState.getBus().e(new AirUsbConnectionEvent());
        } else {

            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // The receiver is registered before requestPermission so that the asynchronous answer
            // to this request has a listener when it arrives.
            mContext.registerReceiver(mUsbReceiver, filter);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
        }
    }

    private void unregister() {
        mContext.unregisterReceiver(mUsbReceiver);
    }

    public void discover() {

        // With no device found at construction, no permission is asked and NO_USB_DEVICE is
        // reported straight away.
        if (mDevice == null) {
            ReaderModuleCoreState.getBus().e(new AirUsbConnectionFailedEvent(AirUsbConnectionFailedEvent.Reason.NO_USB_DEVICE));
        } else {
            if (AirDeviceChecker.isAirDevice(mDevice)) {
                handlePermission();
            } else {
                AppLogger.warn("UsbDevice plugged in is not an Air");
                ReaderModuleCoreState.getBus().e(new AirUsbConnectionFailedEvent(AirUsbConnectionFailedEvent.Reason.NO_AIR_USB_DEVICE));
            }
        }

    }
}
