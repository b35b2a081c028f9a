package app.printer.jpos

/**
 * The statuses a Bixolon printer reports, in the order that BixolonConnection and PrintJobStatus
 * match by position. [code] is the JavaPOS status update code; JavaPOS names none for
 * ConnectionFailed, PrinterOnline and the battery states (null). Unknown codes map to [Unknown].
 */
enum class BixolonStatus(val code: Int?) {
    Unknown(null),
    PowerOn(2001),
    PowerOff(2002),
    CoverOpen(11),
    CoverClosed(12),
    PaperEmpty(24),
    PaperNearEmpty(25),
    PaperOk(26),
    ConnectionFailed(null),
    PrinterIdle(1001),
    PrinterOffline(2003),
    PrinterOnline(null),
    PrinterBatteryNormal(null),
    PrinterBatteryLow(null),
}

/** JavaPOS error codes (JposConst.JPOS_E_*); unknown codes map to [UNKNOWN]. */
enum class BixolonErrorCode(val code: Int) {
    UNKNOWN(-1),
    CLOSED(101),
    CLAIMED(102),
    NOTCLAIMED(103),
    NOSERVICE(104),
    DISABLED(105),
    ILLEGAL(106),
    NOHARDWARE(107),
    OFFLINE(108),
    NOEXIST(109),
    EXISTS(110),
    FAILURE(111),
    TIMEOUT(112),
    BUSY(113),
    EXTENDED(114),
}
