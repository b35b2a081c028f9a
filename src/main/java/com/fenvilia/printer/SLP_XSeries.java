/*
 * POSPrinter subclass for the SLP X-Series model, named in the superclass call and given
 * model-specific property values when constructed.
 */
package com.fenvilia.printer;

import com.fenvilia.services.posprinter.POSPrinterProperties;

import e.c.b.a.a;

public class SLP_XSeries extends POSPrinter {
    public SLP_XSeries(POSPrinterProperties properties, String logicalName, String address) {
        super("SLP X-Series", properties, logicalName, address);
        // Applies the model-specific property values.
        a.O(properties, a.A(properties, 12, a.z(properties, 832, 12), ",", 9, ",", 9), ",1662");
    }
}
