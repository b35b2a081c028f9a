/*
 * Seven contrast steps, from Plus3 through Default to Minus3.
 */
package com.starmicronics.stario10.starxpandcommand.display

enum class Contrast {
    Plus3,
    Plus2,
    Plus1,
    Default,
    Minus1,
    Minus2,
    Minus3
}
