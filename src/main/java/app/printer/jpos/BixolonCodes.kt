package app.printer.jpos

/**
 * JavaPOS status update codes a Bixolon printer reports; [endsJob] marks those that fail the
 * pending print job. Unknown codes map to [UNKNOWN].
 */
enum class BixolonStatus(val code: Int, val endsJob: Boolean) {
    UNKNOWN(-1, true),
    COVER_OPEN(11, true),
    COVER_OK(12, false),
    REC_EMPTY(24, true),
    REC_NEAREMPTY(25, false),
    REC_PAPEROK(26, false),
    IDLE(1001, false),
    POWER_ONLINE(2001, false),
    POWER_OFF(2002, true),
    POWER_OFFLINE(2003, true),
    POWER_OFF_OFFLINE(2004, true),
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
