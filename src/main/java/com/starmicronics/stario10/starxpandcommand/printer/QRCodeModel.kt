/*
 * Selects QR Code Model 1 or Model 2.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class QRCodeModel {
    Model1,
    Model2
}
