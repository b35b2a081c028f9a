/*
 * Three barcode bar ratio levels around Level0: plus one, zero, minus one.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class BarcodeBarRatioLevel {
    LevelPlus1,
    Level0,
    LevelMinus1
}
