/*
 * A line drawn as a single or a double line.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class LineStyle {
    Single,
    Double
}
