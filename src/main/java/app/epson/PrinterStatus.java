/*
 * Gives each printer status an integer code, running from -1 for Unknown up to 11, in declaration
 * order.
 */
package app.epson;

public enum PrinterStatus {
    Unknown(-1),
    Online(0),
    Offline(1),
    PowerOff(2),
    CoverClose(3),
    CoverOpen(4),
    PaperOk(5),
    PaperNearEnd(6),
    PaperEmpty(7),
    DrawerHigh(8),
    DrawerLow(9),
    BatteryEnough(10),
    BatteryEmpty(11);

    public final int code;

    private PrinterStatus(int code) {
        this.code = code;
    }
}
