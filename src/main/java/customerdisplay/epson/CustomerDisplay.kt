package customerdisplay.epson

/** Outcome of one customer display request. */
enum class ResponseCode { RESPONSE_SUCCESSFUL, RESPONSE_ERROR }

/** Receives the outcome of each customer display request. */
fun interface ResponseListener {
    fun onResponse(requestId: Int, code: ResponseCode)
}

/**
 * A line display at [address]; each [showText] answers [responder] once for [requestId].
 */
abstract class CustomerDisplay(val responder: ResponseListener, val address: String, val model: String) {
    /**
     * showText reads this when it answers the responder. Set it before each call so that responses
     * can be told apart.
     */
    var requestId: Int = 0

    abstract fun showText(text: String)

    abstract fun release()
}
