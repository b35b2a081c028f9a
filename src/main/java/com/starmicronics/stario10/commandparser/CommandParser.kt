/*
 * Contract for turning received printer bytes into a parse result.
 */
package com.starmicronics.stario10.commandparser

internal interface CommandParser {
    fun parse(data: List<Byte>, count: Int): ParseResult

    val buffer: List<Byte>
}
