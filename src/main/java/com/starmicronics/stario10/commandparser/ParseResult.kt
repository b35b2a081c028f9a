/*
 * Outcome of a parse; range defaults to -1, -1 when no span is given.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range

internal data class ParseResult(
    val state: ParseState,
    val range: Range<Int> = Range(-1, -1)
)
