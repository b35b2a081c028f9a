/*
 * QR Code error correction levels L, M, Q and H, in rising strength.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class QRCodeLevel {
    L,
    M,
    Q,
    H
}
