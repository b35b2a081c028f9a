package app.printer.status

import com.starmicronics.stario.StarResultCode

/**
 * StarIO's result codes of a failed port call; Unknown stands for a code StarIO does not name.
 */
enum class StarIOPortExceptionCodes(val platformCode: Int) {
    Unknown(StarResultCode.SUCCESS),
    Failure(StarResultCode.FAILURE),
    FailureInProcess(StarResultCode.FAILURE_IN_PROCESS),
    FailurePaperPresent(StarResultCode.FAILURE_PAPER_PRESENT),
    FailureInUse(StarResultCode.FAILURE_IN_USE),
}
