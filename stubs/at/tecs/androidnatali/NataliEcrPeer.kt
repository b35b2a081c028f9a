// Stand-in for the NaTALI payment app's TECS ECR socket peer on the device (not served by any registry). It listens on
// 127.0.0.1 and answers each request in the fixed-width TECS ECR format the app's client speaks, deciding from the
// request's message type and amount: amounts above 0 up to the terminal limit are approved, 0 is an invalid amount and
// larger amounts are declined.
package at.tecs.androidnatali

import java.io.Closeable
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

class NataliEcrPeer(val port: Int = 9990) : Closeable {
    private var server: ServerSocket? = null

    /** The requests received so far, as sent by the client. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    fun start(): NataliEcrPeer {
        val socket = ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"))
        server = socket
        thread(isDaemon = true, name = "NataliEcrPeer") {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { serve(client) }
            }
        }
        return this
    }

    private fun serve(client: Socket) = client.use {
        val input = it.getInputStream()
        val header = ByteArray(4)
        if (input.readNBytes(header, 0, 4) < 4) return@use
        val length = String(header).trim().toIntOrNull() ?: return@use
        val body = ByteArray(length - 4)
        input.readNBytes(body, 0, body.size)
        val request = String(header) + String(body)
        requests.add(request)
        it.getOutputStream().apply {
            write(answer(request).toByteArray())
            flush()
        }
    }

    override fun close() {
        server?.close()
    }

    companion object {
        const val LIMIT_CENTS = 500_000L

        /** The reply to one request in TECS ECR format. */
        fun answer(request: String): String {
            val transactionId = request.substring(4, 24)
            val messageType = request.substring(24, 28)
            val cents = request.substring(88, 99).trim().toLongOrNull() ?: 0L
            val terminalId = request.substring(102, 110)
            val (replyType, code, text) = when (messageType) {
                "9043" -> Triple("9043", "0000", "STATUS OK")
                "2668" -> Triple("2667", "0000", "DIAGNOSIS OK")
                else -> when {
                    cents <= 0L -> Triple("0002", "0013", "INVALID AMOUNT")
                    cents > LIMIT_CENTS -> Triple("0002", "0005", "DECLINED")
                    else -> Triple("0002", "0000", "APPROVED")
                }
            }
            val approved = code == "0000"
            val authCode = if (approved) (cents % 1_000_000).toString().padStart(6, '0') else ""
            val stan = (transactionId.takeLast(6).toLongOrNull() ?: 0L).toString().padStart(6, '0')
            val tid = if (messageType == "2668") "00000000" else terminalId
            val reply = StringBuilder()
                .append(transactionId.padEnd(20))
                .append(replyType)
                .append(SimpleDateFormat("yyyyMMddHHmmss").format(Date()))
                .append(authCode.padEnd(9))
                .append(code)
                .append(text.padEnd(80))
                .append((if (messageType == "0001") "L" else "").padEnd(2))
                .append((if (approved) "411111******1111_2812" else "").padEnd(40))
                .append((if (approved) "HOBEX;VISA" else "").padEnd(40))
                .append("000000000000001".padEnd(15))
                .append("".padEnd(12))
                .append("000000001".padEnd(9))
                .append("".padEnd(20))
                .append(stan)
                .append("".padEnd(6))
                .append("101")
                .append("TID=$tid;NAT=1.0".padEnd(250))
                .append("".padEnd(20))
                .append(cents.toString().padEnd(20))
                .append("".padEnd(20))
                .append("NATALI STAND-IN".padEnd(25))
                .append("".padEnd(50))
                .append("".padEnd(100))
                .append((if (approved) "AID A0000000031010;PIN" else "").padEnd(100))
                .append("SN=000000001;SDK=1.6.8".padEnd(100))
                .append("".padEnd(20))
            return (reply.length + 4).toString().padStart(4, '0') + reply
        }
    }
}
