// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer.PrinterStatusInfo): only the members the app calls.
package com.epson.epos2.printer;

/** Defaults are the SDK's "no error" values: cover closed, paper OK, nothing to remove. */
public class PrinterStatusInfo {
    int coverOpen = 0;
    int paper = 0;
    int errorStatus = 0;
    int autoRecoverError = -3;
    int unrecoverError = -3;
    int removalWaiting = 1;

    public int getCoverOpen() { return coverOpen; }
    public int getPaper() { return paper; }
    public int getErrorStatus() { return errorStatus; }
    public int getAutoRecoverError() { return autoRecoverError; }
    public int getUnrecoverError() { return unrecoverError; }
    public int getRemovalWaiting() { return removalWaiting; }
}
