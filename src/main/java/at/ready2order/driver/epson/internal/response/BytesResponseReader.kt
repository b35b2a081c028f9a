/*
 * Collects a variable-length reply in 64-byte chunks for up to one second and stops early once a
 * chunk ends with a zero byte. StringResponseReader builds on this reader, and formatResponse
 * renders replies as hex for logging.
 */
package at.ready2order.driver.epson.internal.response

import at.ready2order.driver.epson.ResponseException
import timber.log.Timber
import v2.ResponseParser
import java.io.ByteArrayOutputStream
import java.io.InputStream

object BytesResponseReader : ResponseParser<ByteArray> {
    override fun readResponse(inputStream: InputStream): ByteArray {
        val startTime = System.currentTimeMillis()
        val buffer = ByteArray(64)
        val bytesStream = ByteArrayOutputStream()

        Timber.tag("BytesResponseReader").d("Starting to read...")

        var read: Int = 0

        while (System.currentTimeMillis() < startTime + 1000L) {

            Timber.tag("BytesResponseReader").d("Reading buffer in loop..")


            // A -1 at end of stream matches neither check below, so the loop keeps retrying until
            // the deadline.
            read = inputStream.read(buffer)


            // A zero-length read before any data means no answer yet, so the loop sleeps 100 ms
            // instead of spinning; once data has arrived, an empty read just retries at once.
            if (bytesStream.size() == 0 && read == 0) {
                // nothing read yet

                Timber.tag("BytesResponseReader").d("Sleeping as there are not bytes to read")

                Thread.sleep(100)
                continue
            }


            if(read > 0){
                bytesStream.write(buffer, 0, read)

                // a zero byte at the end of the chunk terminates the response
                if (buffer[read-1] == 0x0.toByte())
                    break
            }


        }
        when {
            // Collected data takes priority over the last read status, so a timeout after partial
            // data still returns what arrived.
            bytesStream.size() > 0 -> return bytesStream.toByteArray()
            read < 0 -> throw ResponseException("Failed to read bytes")
            read == 0 -> throw ResponseException("Read timeout")
            else -> return bytesStream.toByteArray()
        }
    }

    override fun formatResponse(response: ByteArray): String {
        val builder = StringBuilder()
            .append("[")

        response.forEachIndexed { index, value ->
            if (index > 0) {
                builder.append(", ")
            }
            // Each byte becomes two upper-case hex digits, so bytes 27 and 0 give [1B, 00].
            val formatted = "%02X".format(value)
            builder.append(formatted)
        }

        return builder
            .append("]")
            .toString()
    }
}
