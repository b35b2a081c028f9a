/*
 * Turns the outcome of a print job into one status whose key is written to the job's status JSON.
 * fromEvent sorts a failure first by vendor exception family, then by subtype, and finally by a
 * number: an enum ordinal, a raw driver code or a JavaPOS value. Any number that is not listed
 * falls to Unknown. An exception outside every family also falls to Unknown and is logged as well.
 * A job that has no result yet cannot be mapped, and the call throws.
 */
package app.print2

import app.print.PrintResult
import com.epson.epos2.Epos2Exception
import logging.AppLog
import app.printer.jpos.BixolonStatus
import at.ready2order.printer.bixolon.BixolonException
import at.ready2order.printer.common.PrinterException
import at.ready2order.printer.epson.EpsonException
import at.ready2order.printer.spooler.PrintingSpoolerException
import at.ready2order.printer.star.StarException
import at.ready2order.printer.sunmi.SunmiException

/**
 * Represents the final status of a print job.
 *
 * @property messageKey status code written to the print job status JSON
 */
enum class PrintJobStatus(val messageKey: String) {
    Success("PRINTJOB_SUCCESSFUL"),
    /**
     * TimedOut shares its key with Unknown, so the JSON cannot tell these two apart, while
     * ConnectionTimeout has a key of its own.
     */
    TimedOut("PRINTJOB_FAILED"),
    CutterError("PRINTJOB_ERROR_CUTTER"),
    MechanicalError("PRINTJOB_ERROR_MECHANICAL"),
    InUse("PRINTJOB_ERROR_IN_USE"),
    BatteryLow("PRINTJOB_ERROR_BATTER_LOW"),
    CoverOpen("PRINTJOB_ERROR_COVER_OPEN"),
    NoPaper("PRINTJOB_ERROR_EMPTY"),
    NoPrinter("PRINTJOB_ERROR_NOT_FOUND"),
    ConnectionTimeout("PRINTJOB_ERROR_TIMED_OUT"),

    Unknown("PRINTJOB_FAILED"),
    ;

    /**
     * Maps a [PrintResult] to the matching [PrintJobStatus].
     *
     * Printer library error states are matched by their enum ordinal.
     */
    companion object EventMapper {
        /**
         * Only success and failure results map to a status; a NewResult reaches error(), which
         * throws IllegalStateException.
         */
        fun fromEvent(event: PrintResult): PrintJobStatus =
            when (event) {
                is PrintResult.SuccessResult -> Success

                is PrintResult.FailureResult -> with(event.cause) {
                    // Within a known family, a subtype that is not listed yields Unknown without
                    // the warning that unknown families get.
                    when (this) {
                        is StarException -> when (this) {
                            is StarException.ErrorCode -> when (this.errorCode.ordinal) {
                                // Star codes are matched by the position of the constant in the
                                // library enum, so each number follows that enum's declaration
                                // order; here ordinal 2 or 4 gives InUse and any other gives
                                // Unknown.
                                2, 4 -> InUse
                                else -> Unknown
                            }

                            is StarException.Status -> when (this.status.ordinal) {
                                // Example: a Status whose ordinal is 12 reaches NoPaper, while
                                // ordinal 6, 10 or 11 has no arm and gives Unknown.
                                2 -> CoverOpen
                                3 -> NoPrinter
                                5, 8, 9, 13, 14, 15, 16, 17, 18 -> MechanicalError
                                7 -> CutterError
                                12, 19 -> NoPaper
                                else -> Unknown
                            }

                            else -> Unknown
                        }

                        is EpsonException -> when (this) {
                            is EpsonException.ErrorEvent -> when (this.event?.ordinal) {
                                // event and state may be null; a null ordinal matches no arm and
                                // gives Unknown.
                                2, 3 -> NoPrinter
                                5 -> CoverOpen
                                8 -> NoPaper
                                12 -> BatteryLow
                                else -> Unknown
                            }

                            is EpsonException.ErrorState -> when (this.state?.ordinal) {
                                4 -> CoverOpen
                                5 -> CutterError
                                6 -> MechanicalError
                                7 -> NoPaper
                                12 -> TimedOut
                                14 -> BatteryLow
                                else -> Unknown
                            }

                            // error is the ePOS2 error status.
                            is EpsonException.EpsonIoError -> when (this.error) {
                                // Here the raw ePOS2 error value is compared, not an ordinal:
                                // ERR_TIMEOUT gives TimedOut and the value 8 gives InUse.
                                Epos2Exception.ERR_TIMEOUT -> TimedOut
                                EPOS2_ERR_IN_USE -> InUse
                                else -> Unknown
                            }

                            is EpsonException.ConnectionFailed -> NoPrinter
                            is EpsonException.ConnectionTimedOut -> ConnectionTimeout
                            else -> Unknown
                        }

                        is SunmiException -> when (this) {
                            // state is the Sunmi printer state code; 505 means no printer.
                            is SunmiException.ErrorState -> when (this.state) {
                                // Sunmi states are plain integers, so these numbers are the
                                // driver's own codes rather than positions in an enum.
                                4 -> NoPaper
                                5, 9 -> MechanicalError
                                6 -> CoverOpen
                                7 -> CutterError
                                505 -> NoPrinter
                                else -> Unknown
                            }

                            // intent is the command code of the Sunmi error intent.
                            is SunmiException.IntentException -> when (this.intent) {
                                // The intent numbers are separate from the state numbers above, so
                                // one number can map differently; 4 is NoPaper as a state but
                                // MechanicalError as an intent.
                                3 -> NoPaper
                                4, 7, 13 -> MechanicalError
                                6 -> CoverOpen
                                8 -> CutterError
                                12 -> NoPrinter
                                else -> Unknown
                            }

                            else -> Unknown
                        }

                        is BixolonException -> when (this) {
                            // errorCode is the JavaPOS error code, or its extended code.
                            is BixolonException.ErrorCode -> when (this.errorCode) {
                                // These are compared against the JavaPOS constants declared at the
                                // end of this file; both 107 and 108 give NoPrinter.
                                JPOS_EPTR_COVER_OPEN -> CoverOpen
                                JPOS_EPTR_REC_EMPTY -> NoPaper
                                JPOS_E_NOHARDWARE, JPOS_E_OFFLINE -> NoPrinter
                                else -> Unknown
                            }

                            // status is the JavaPOS status update code, matched by its position in
                            // BixolonStatus.
                            is BixolonException.Status -> when (BixolonStatus.values().firstOrNull { it.code == this.status }?.ordinal) {
                                // The raw status is first looked up in BixolonStatus by its code.
                                // A code with no entry gives null and so Unknown; otherwise the
                                // entry's position picks the result, so position 10 gives
                                // NoPrinter.
                                2, 10 -> NoPrinter
                                3 -> CoverOpen
                                5 -> NoPaper
                                13 -> BatteryLow
                                else -> Unknown
                            }

                            else -> Unknown
                        }

                        is PrinterException -> when (this) {
                            is PrinterException.ConnectionFailed,
                            is PrinterException.InitializationFailed,
                            -> NoPrinter

                            is PrintingSpoolerException -> NoPrinter
                            is PrinterException.PrintingTimedOut -> TimedOut
                            else -> Unknown
                        }

                        else -> {
                            // Only exceptions outside all the families above get this warning with
                            // the cause and print job; the result is still Unknown.
                            AppLog.tag("Printing")
                            AppLog.warn("Print job failed with unrecognized error: %s", this, event.printJob)
                            Unknown
                        }
                    }
                }

                is PrintResult.NewResult -> error("Cannot get print job status for new print job")
            }
    }
}

// ePOS2's "device in use" status, which the ePOS2 stand-in does not name.
private const val EPOS2_ERR_IN_USE = 8

// JavaPOS error codes the Bixolon driver reports.
private const val JPOS_E_NOHARDWARE = 107
private const val JPOS_E_OFFLINE = 108
private const val JPOS_EPTR_COVER_OPEN = 201
private const val JPOS_EPTR_REC_EMPTY = 203
