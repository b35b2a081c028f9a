/*
 * Builds UsbDiscoveryController objects from a ReaderOSUtils source and a SoloUsbIdentifier
 * source. get reads both held a_2 values and passes them to newInstance, which runs the controller
 * constructor; create only wraps the two sources in a new factory.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import va.a_2;

public final class UsbDiscoveryController_Factory implements a_2<UsbDiscoveryController> {
    private final a_2<ReaderOSUtils> readerOsUtilsProvider;
    private final a_2<SoloUsbIdentifier> soloUsbIdentifierProvider;

    public UsbDiscoveryController_Factory(
            a_2<ReaderOSUtils> readerOsUtilsProvider,
            a_2<SoloUsbIdentifier> soloUsbIdentifierProvider
    ) {
        this.readerOsUtilsProvider = readerOsUtilsProvider;
        this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
    }

    @Override
    public UsbDiscoveryController get() {
        // Each get builds a new controller, so the constructor's context lookup and device
        // retrieval run again each time.
        return newInstance(this.readerOsUtilsProvider.get(), this.soloUsbIdentifierProvider.get());
    }

    public static UsbDiscoveryController_Factory create(
            a_2<ReaderOSUtils> readerOsUtilsProvider,
            a_2<SoloUsbIdentifier> soloUsbIdentifierProvider
    ) {
        return new UsbDiscoveryController_Factory(readerOsUtilsProvider, soloUsbIdentifierProvider);
    }

    public static UsbDiscoveryController newInstance(
            ReaderOSUtils readerOSUtils,
            SoloUsbIdentifier soloUsbIdentifier
    ) {
        return new UsbDiscoveryController(readerOSUtils, soloUsbIdentifier);
    }
}
