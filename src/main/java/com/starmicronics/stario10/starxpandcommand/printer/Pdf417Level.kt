/*
 * PDF417 error correction levels, from Ecc0 up to Ecc8.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class Pdf417Level {
    Ecc0,
    Ecc1,
    Ecc2,
    Ecc3,
    Ecc4,
    Ecc5,
    Ecc6,
    Ecc7,
    Ecc8
}
