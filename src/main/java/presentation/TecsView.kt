package presentation

import tecs.TecsTxResult

/**
 * The TECS payment dialog as its presenter sees it.
 */
interface TecsView {
    fun launchNatali()
    /**
     * errorMessage is the cause, not text, and may be null.
     */
    fun returnCancelResult(errorCode: Int, errorMessage: Throwable?)

    /**
     * Receives the dialog's outcome: a transaction result, or a cancellation with its code.
     */
    interface Callback {
        fun onResult(c: TecsTxResult)
        fun onCancel(code: Int, e: Throwable?)
    }
}
