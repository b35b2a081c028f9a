package app.webview

import app.pos.features.main.javascript.FunctionCall

/**
 * Calls the page function that [id] names with one JSON [payload]; id 6 is the print job status
 * callback.
 */
class PayloadCallback(payload: String, id: Int) : FunctionCall(functionName(id), payload) {
    companion object {
        private fun functionName(id: Int): String = when (id) {
            6 -> "onPrintJobStatus"
            else -> throw IllegalArgumentException("Unknown callback id $id")
        }
    }
}
