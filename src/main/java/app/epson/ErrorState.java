/*
 * Gives each print error state an integer code; codes don't follow declaration order (Printing is
 * 13, Timeout is 1), so match on code, not ordinal.
 */
package app.epson;

public enum ErrorState {
    Unknown(-1),
    PrintSucceeded(0),
    Printing(13),
    AutoRecoveryDone(3),
    CoverOpen(4),
    CutterError(5),
    MechanicalError(6),
    NoPaper(7),
    UnrecoverableError(8),
    InvalidDocument(255),
    SystemError(9),
    CommunicationError(10),
    Timeout(1),
    FullPrintQueue(14),
    BatteryLow(15),
    TooManyRequests(16),
    TooMuchData(17),
    WaitingForPaperRemoval(32);

    public final int code;

    private ErrorState(int code) {
        this.code = code;
    }
}
