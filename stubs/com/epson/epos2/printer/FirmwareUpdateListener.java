// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer.FirmwareUpdateListener): only the members the app calls.
package com.epson.epos2.printer;

public interface FirmwareUpdateListener {
    void onReceiveFirmwareInformation(FirmwareInfo firmwareInfo);
}
