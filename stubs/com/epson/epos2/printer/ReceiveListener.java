// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer.ReceiveListener): only the members the app calls.
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
