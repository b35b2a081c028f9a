/*
 * The three cursor states: on, blinking or off.
 */
package com.starmicronics.stario10.starxpandcommand.display

enum class CursorState {
    On,
    Blink,
    Off
}
