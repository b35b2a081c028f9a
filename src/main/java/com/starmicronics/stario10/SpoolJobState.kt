/*
 * Possible states of a spool job, including success and several named failure causes.
 */
package com.starmicronics.stario10

enum class SpoolJobState {
    Unknown,
    Accepted,
    PrintFailedByTimeoutBeforePrinting,
    Printing,
    WaitingPaperTaken,
    WaitingPrinterReady,
    PrintSucceeded,
    PrintFailedByPrinterError,
    PrintFailedByTimeout,
    PrintFailedByPowerOff
}
