/*
 * Returns two constant sequences: the five bytes ESC '#' '*' LF NULL, and the bare two-byte ESC GS
 * prefix. ESC GS is the same pair that opens the ESC GS frames built elsewhere in this package.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class VersionCommandSet {
    class SpecialGroupA {
        companion object SpecialGroupAFactory {
            fun buildSequence(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, '#'.code.toByte(), '*'.code.toByte(),
                    ControlCode.LF.code, ControlCode.NULL.code
                )
            }
        }
    }

    class SpecialGroupB {
        companion object SpecialGroupBFactory {
            fun buildPrefix(): List<Byte> {
                return listOf(ControlCode.ESC.code, ControlCode.GS.code)
            }
        }
    }
}
