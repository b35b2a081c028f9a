/*
 * The four directions that page mode can print in.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class PageModePrintDirection {
    BottomToTop,
    LeftToRight,
    RightToLeft,
    TopToBottom
}
