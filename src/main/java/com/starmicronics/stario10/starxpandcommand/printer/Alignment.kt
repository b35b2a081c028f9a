/*
 * Horizontal alignment for printer output: left, center or right.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class Alignment {
    Left,
    Center,
    Right
}
