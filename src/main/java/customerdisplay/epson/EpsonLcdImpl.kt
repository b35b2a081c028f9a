/*
 * Sends text to an Epson ePOS line display used as a customer display and reports the outcome
 * through responder. Each call runs on an IO coroutine, so showText returns before the display
 * answers, and the result arrives later as a success or error response for requestId.
 */
package customerdisplay.epson

import com.epson.epos2.Epos2Exception
import app.printer.core.Connection
import app.epson.createConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

class EpsonLcdImpl(owner: ResponseListener, address: String, model: String) :
    CustomerDisplay(owner, address, model) {

    // An address without a known prefix gets one from its form: ':' -> BT, '.' -> TCP, else USB
    val connection: Connection = createConnection(
        when {
            address.startsWith("BT:") || address.startsWith("TCP:") || address.startsWith("USB") -> address
            address.contains(':') -> "BT:$address"
            address.contains('.') -> "TCP:$address"
            else -> "USB:$address"
        }
    )

    override fun showText(text: String) {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                // useConnection holds this target's mutex and returns only after the display's
                // receive callback completes, so errors reported by the display also land in
                // onFailure.
                LineDisplayHandle.useConnection(connection) {
                    addInitialize()
                    addSetCursorPosition(1, 1)
                    addText(text)
                    sendData()
                }
            }.onFailure {
                when (it) {
                    is Epos2Exception -> {
                        AppLog.tag("EpsonLcdImpl")
                        AppLog.error("Failed to show message on customer display (%s)", it, it.errorStatus)
                    }
                    else -> {
                        AppLog.tag("EpsonLcdImpl")
                        AppLog.exception(it)
                    }
                }
                // Any failure, whether connecting, sending or a nonzero callback code, is logged
                // and then reported as an error.
                responder.onResponse(requestId, ResponseCode.RESPONSE_ERROR)
            }.onSuccess {
                responder.onResponse(requestId, ResponseCode.RESPONSE_SUCCESSFUL)
            }
        }
    }

    override fun release() { }

}
