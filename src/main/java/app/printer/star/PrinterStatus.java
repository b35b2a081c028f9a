/*
 * Status values for a Star printer: Ok and Unknown, then error conditions and paper, presenter,
 * peeler, slip and stacker states.
 */
package app.printer.star;

public enum PrinterStatus {
    /**
     * Declaration order fixes each constant's ordinal, so inserting or reordering entries changes
     * ordinal() and compareTo results.
     */
    Ok,
    Unknown,
    CoverOpen,
    Offline,
    CompulsionSwitch,
    OverTemp,
    UnrecoverableError,
    CutterError,
    MechanicalError,
    HeadThermistorError,
    ReceiveBufferOverflow,
    PageModeCmdError,
    PaperDetectionError,
    BlackMarkError,
    JamError,
    PresenterPaperJamError,
    HeadUpError,
    VoltageError,
    ReceiptBlackMarkDetection,
    ReceiptPaperEmpty,
    ReceiptPaperNearEmptyInner,
    ReceiptPaperNearEmptyOuter,
    PaperPresent,
    PresenterPaperPresent,
    PeelerPaperPresent,
    StackerFull,
    SlipTOF,
    SlipCOF,
    SlipBOF,
    ValidationPaperPresent,
    SlipPaperPresent,
    EtbAvailable;


    private PrinterStatus() {
    }
}
