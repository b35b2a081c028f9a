/*
 * Returns the fixed four-byte sequence ESC RS 'B' 'A'. The single builder takes no arguments and
 * holds no state.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class PrintModeCommands {
    class ModeSelect {
        companion object ModeSelectFactory {
            fun buildSelect(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.RS.code, 'B'.code.toByte(), 'A'.code.toByte()
                )
            }
        }
    }
}
