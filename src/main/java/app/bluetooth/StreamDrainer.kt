package app.bluetooth

import java.io.InputStream

class StreamDrainer(
    private val stream: InputStream,
    private val deadlineMillis: Long,
    private val buffer: ByteArray
) : Runnable {

    // Reads for up to 500 ms until a read returns less than a full buffer; failures are ignored.
    override fun run() {
        runCatching {
            // The window ends 500 ms after deadlineMillis, so a deadline already in the past still
            // allows up to 500 ms of reading.
            while (System.currentTimeMillis() < deadlineMillis + 500) {
                if (stream.available() < 1) {
                    Thread.sleep(1)
                } else {
                    val result = stream.read(buffer)
                    // A short read is taken as the stream being drained; the hardcoded 1024 only
                    // matches a buffer of that size.
                    if (result > -1 && result < 1024) {
                        break
                    }
                }
            }
        }
    }
}
