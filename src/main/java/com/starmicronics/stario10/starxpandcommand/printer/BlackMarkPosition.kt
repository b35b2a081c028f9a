/*
 * Whether the black mark is at the front or the back.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class BlackMarkPosition {
    Front,
    Back
}
