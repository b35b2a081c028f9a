/*
 * Returns one fixed sequence: the ESC GS ')' 'I' prefix, the bytes 0x1 and 0, then '1'. It takes
 * no input.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class ImageCommands {
    class ImageGroup {
        companion object ImageGroupFactory {
            fun buildImageOption(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ')'.code.toByte(), 'I'.code.toByte(),
                    0x1.toByte(), 0.toByte(), '1'.code.toByte()
                )
            }
        }
    }
}
