/*
 * Parser for commands that have no reply: it consumes nothing from the stream and produces no log
 * text.
 */
package at.ready2order.driver.epson.internal.response

import v2.ResponseParser
import java.io.InputStream

object NullResponseReader : ResponseParser<Unit> {

    override fun readResponse(inputStream: InputStream) {
        // just do nothing
    }

    override fun formatResponse(response: Unit): String? {
        return null
    }
}
