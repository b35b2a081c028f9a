/*
 * Returns fixed byte sequences and takes no input or shared state. Group B's three builders emit
 * the same six-byte ESC GS ETX frame: a fourth byte of 0, 1 or 2, then two zero bytes. Group A
 * supplies the four-byte ESC RS 'E' 0 sequence and a single ETB byte. None of the builders
 * requires a particular call order.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class ConfigCommands {
    class ConfigGroupB {
        companion object ConfigGroupBFactory {
            /**
             * This is the same frame as buildCode1 and buildCode0, with 0x2 as the selector byte.
             */
            fun buildCode2(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ControlCode.ETX.code,
                    0x2.toByte(), 0.toByte(), 0.toByte()
                )
            }

            fun buildCode1(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ControlCode.ETX.code,
                    0x1.toByte(), 0.toByte(), 0.toByte()
                )
            }

            fun buildCode0(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ControlCode.ETX.code,
                    0x0.toByte(), 0.toByte(), 0.toByte()
                )
            }
        }
    }

    class ConfigGroupA {
        companion object ConfigGroupAFactory {
            fun buildEnable(): List<Byte> {
                val enable: List<Byte> = listOf(
                    ControlCode.ESC.code, ControlCode.RS.code, 'E'.code.toByte(), 0.toByte()
                )
                return enable
            }

            fun buildEndBlock(): List<Byte> {
                return listOf(ControlCode.ETB.code)
            }
        }
    }
}
