package presentation

import tecs.TecsTxRequest

/**
 * Runs one TECS transaction for the dialog.
 */
interface TecsPresenter {
    /**
     * Sets the request that startTransaction then runs.
     */
    fun setTxRequest(txRequest: TecsTxRequest)
    fun startTransaction()
}
