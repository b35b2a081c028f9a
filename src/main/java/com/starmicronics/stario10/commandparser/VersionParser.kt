/*
 * Finds a version reply by locating the ESC '#' '*' ',' header and the LF NUL after it, then
 * decodes the text between them as ASCII. It stores a model label and a version in title and
 * subtitle, and the returned range runs from the header through the terminator.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.command.VersionCommandSet
import com.starmicronics.stario10.printerspec.PrinterModelInfo
import com.starmicronics.stario10.printerspec.getDisplayName
import com.starmicronics.stario10.printerspec.modelForFirmwareName
import com.starmicronics.stario10.util.ControlCode

internal class VersionParser : TextFieldParser() {
    override val buffer: List<Byte> = VersionCommandSet.SpecialGroupA.buildSequence()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Four header bytes plus LF and NUL; this also keeps data[i + 3] in bounds while i ≤
        // length - 6.
        val resultPairRange = 6

        if (length < resultPairRange) { return ParseResult(ParseState.Incomplete) }

        val search = length - resultPairRange
        var start = 0
        var end = 0
        var searchString: String? = null

        var i = 0

        while (i <= search) {
            // Response header: ESC '#' '*' ','
            if ((data[i] == ControlCode.ESC.code) && (data[i + 1] == 35.toByte()) &&
                (data[i + 2] == 42.toByte()) &&
                (data[i + 3] == 44.toByte())) {

                start = i + 4

                if (start < length) {
                    for (j in (start)..(length - 1)) {
                        if ((data[j - 1] == ControlCode.LF.code) &&
                            (data[j] == ControlCode.NULL.code)) {

                            // end is the last text byte before LF, so the copied text leaves out
                            // the terminator. With the header at 0, text at 4..5, LF at 6 and NUL
                            // at 7, j is 7, end is 5 and the text is two bytes.
                            end = j - 2

                            val fullString = data.toByteArray().copyOfRange(start, end + 1)

                            searchString = String(fullString, Charsets.US_ASCII)

                            break
                        }
                    }
                }
            }

            // A header with no terminator leaves searchString null, so the scan moves on to the
            // next offset.
            if (searchString != null) { break }

            i++
        }

        if (searchString != null) {
            val printerModel = PrinterModelInfo.modelForFirmwareName(searchString)
            val modelLabel = printerModel.getDisplayName()
            val version: String?

            if (printerModel == StarPrinterModel.SP700) {
                version = searchString.substring(2, searchString.length)
            } else {
                val versionComponents = searchString.split(VERSION_MARKER)

                // Other models need the text to split on "Ver" into exactly two parts; anything
                // else gives no version, and the parse fails.
                version = if (versionComponents.size == 2) { versionComponents[1] } else { null }
            }

            if ((modelLabel != null) && (version != null)) {
                title = modelLabel
                subtitle = version

                // Widens the range back over the header and past LF NUL; the earlier example
                // yields Range(0, 8).
                start -= 4
                end += 3

                return ParseResult(ParseState.Success, Range(start, end))
            }

            return ParseResult(ParseState.Failure)
        }

        return ParseResult(ParseState.Incomplete)
    }

    companion object {
        private const val VERSION_MARKER = "Ver"
    }
}
