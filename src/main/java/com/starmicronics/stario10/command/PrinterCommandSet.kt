/*
 * Supplies three fixed four-byte sequences that end in 'B' and a digit. The prefixes differ:
 * buildMode2 and buildMode3 start with ESC GS, while buildMode1 starts with ESC RS. Changing only
 * the digit therefore does not switch between them.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class PrinterCommandSet {
    class BitmapModeGroup {
        companion object BitmapModeGroupFactory {
            fun buildMode3(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, 'B'.code.toByte(), '3'.code.toByte()
                )
            }

            fun buildMode1(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.RS.code, 'B'.code.toByte(), '1'.code.toByte()
                )
            }

            fun buildMode2(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, 'B'.code.toByte(), '2'.code.toByte()
                )
            }
        }
    }
}
