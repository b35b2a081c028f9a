/*
 * Reads a single-byte reply from the printer stream, turns end of stream into a ResponseException,
 * and formats the byte in base two for logging.
 */
package at.ready2order.driver.epson.internal.response

import at.ready2order.driver.epson.ResponseException
import v2.ResponseParser
import wd.o_2
import java.io.InputStream

object ByteResponseReader : ResponseParser<Byte> {
        override fun readResponse(inputStream: InputStream): Byte {
            val startTime = System.currentTimeMillis()
            var read: Int? = null
            // The body breaks after its first read, so read stays null only if the one-second
            // window has already passed on entry.
            while (System.currentTimeMillis() < startTime + 1000L) {
                read = inputStream.read()
                break
            }
            when {
                read == null -> throw ResponseException("read timeout")
                // InputStream.read returns -1 at end of stream, which lands here.
                read < 0 -> throw ResponseException("failed to read one byte")
                else -> return read.toByte()
            }
        }

        override fun formatResponse(response: Byte): String {
            // toString(2) works on the signed value, so byte 5 gives "101" before o_2.F receives
            // it with 8.
            return "${o_2.F(response.toString(2), 8)}"
        }

        private const val DEFAULT_VALUE = 0
    }
