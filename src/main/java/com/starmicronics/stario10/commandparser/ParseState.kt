/*
 * Incomplete asks for more bytes; Failure means the bytes do not match.
 */
package com.starmicronics.stario10.commandparser

internal enum class ParseState {
    Incomplete,
    Success,
    Failure
}
