/*
 * Reads the printer's version reply and turns it into a display name and a version number. parse
 * scans for the start of the text, searches forward for the terminator, and decodes the bytes in
 * between as ASCII. The model found from that text supplies title through getDisplayName. The part
 * after the single "Ver" delimiter becomes subtitle.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.VersionCommandSet
import com.starmicronics.stario10.printerspec.PrinterModelInfo
import com.starmicronics.stario10.printerspec.getDisplayName
import com.starmicronics.stario10.printerspec.modelForFirmwareName
import com.starmicronics.stario10.util.ControlCode

internal class VersionParser2: TextFieldParser() {
    companion object {
        private const val VERSION_DELIMITER = "Ver"
    }

    private val commandPrefix = VersionCommandSet.SpecialGroupA.buildSequence()

    override val buffer: List<Byte> get() {
        return commandPrefix
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // The version string starts with "SM-" and is terminated by LF followed by NUL.
        val minimumDataSize = 5
        // Five bytes are the fewest that can hold the three start bytes and the two-byte
        // terminator.
        if (length < minimumDataSize) {
            return ParseResult(ParseState.Incomplete)
        }

        val endIndex = length - minimumDataSize
        var versionStringBase: String? = null
        var commandStartIndex = 0
        var versionStringEndIndex: Int = 0
        var lastMatchIndex = 0

        var index = 0
        loop@ while (true) {
            if (data[index] == 0x53.toByte()
                && data[index + 1] == 0x4D.toByte()
                && data[index + 2] == 0x2D.toByte()
            ) {
                var searchIndex = index + 3
                if (searchIndex < length) {
                    endOfVersionStringLoop@ while (true) {
                        if (data[searchIndex - 1] == ControlCode.LF.code && data[searchIndex] == ControlCode.NULL.code) {
                            // The string ends two bytes before the NUL. For 11 text bytes at index
                            // 0, with LF at 11 and NUL at 12, this is 10.
                            versionStringEndIndex = searchIndex - 2

                            val bytesFormat = data.toByteArray().copyOfRange(index, versionStringEndIndex + 1)
                            versionStringBase = String(bytesFormat, Charsets.US_ASCII)
                            break@endOfVersionStringLoop
                        }

                        searchIndex++
                        if (searchIndex >= length) {
                            break@endOfVersionStringLoop
                        }
                    }
                }

                lastMatchIndex = index
            }

            // Scanning stops at the first complete string, or at the last offset where five bytes
            // still fit. commandStartIndex takes the last start seen.
            if (versionStringBase != null || index == endIndex) {
                commandStartIndex = lastMatchIndex
                break@loop
            }
            index++
        }

        val versionString = versionStringBase ?: return ParseResult(ParseState.Incomplete)

        val model =
            PrinterModelInfo.modelForFirmwareName(versionString)
        val displayName = model.getDisplayName()

        val versionStrings = versionString.split(VERSION_DELIMITER)
        // More than one "Ver", or none, leaves version null, and the parse fails.
        val version = if (versionStrings.size == 2) versionStrings[1] else null

        if (displayName != null && version != null) {
            // This is one past the NUL: with the end index at 10, the span runs from the start to
            // 13.
            val commandEndIndex = versionStringEndIndex.plus(3)
            this.title  = displayName
            this.subtitle = version
            return ParseResult(ParseState.Success, range = Range(commandStartIndex, commandEndIndex))
        } else {
            return ParseResult(ParseState.Failure)
        }
    }

}
