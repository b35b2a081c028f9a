/*
 * Returns the fixed four-byte sequence ESC '*' 'r' 'B'. The builder takes no input and keeps no
 * state.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class EscRCommands {
    class EscRGroup {
        companion object EscRGroupFactory {
            fun buildEscR(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, '*'.code.toByte(), 'r'.code.toByte(),
                    'B'.code.toByte()
                )
            }
        }
    }
}
