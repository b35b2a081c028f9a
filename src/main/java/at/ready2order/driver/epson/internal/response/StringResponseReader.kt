/*
 * Reads a reply through the byte-array reader, decodes it as UTF-8 text and quotes it when
 * formatted.
 */
package at.ready2order.driver.epson.internal.response

import v2.ResponseParser
import wd.o_2
import java.io.InputStream

object StringResponseReader : ResponseParser<String> {
    override fun readResponse(inputStream: InputStream): String {
        // When BYTES stopped on its zero terminator, the decoded text ends in NUL characters.
        val rawString = o_2.Y(ResponseParser.BYTES.readResponse(inputStream).toString(Charsets.UTF_8), '_')

        // strip trailing zero terminator bytes
        return rawString.trimEnd('\u0000')
    }

    override fun formatResponse(response: String): String {
        return "\"$response\""
    }
}
