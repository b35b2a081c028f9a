/*
 * Holds status-related sequences. Only two take parameters: buildStatusBits folds two flags into
 * one byte, and buildDleEot places its argument unchanged as the third byte. Every other builder
 * returns a constant list. AutoStatusGroup's on and off builders differ only in the last byte,
 * 0xFF versus 0. The builders keep no state and need no call order.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class StatusCommandSet {
    class StatusGroup {
        companion object StatusGroupFactory {
            fun requestStatus(): List<Byte> {
                return listOf(ControlCode.EOT.code)
            }

            fun buildStatusBits(asbIsEnabled: Boolean, nsbIsEnabled: Boolean): List<Byte> {
                // The flags map to 0 when both are off, 1 with only asb, 2 with only nsb and 3
                // with both. The value therefore equals asb as bit 0 plus nsb as bit 1.
                val type = if (!asbIsEnabled && !nsbIsEnabled) {
                    0
                } else if (asbIsEnabled && !nsbIsEnabled) {
                    1
                } else if (!asbIsEnabled && nsbIsEnabled) {
                    2
                } else {
                    3
                }
                val cmd = listOf(
                    ControlCode.ESC.code,  ControlCode.RS.code,  'a'.code.toByte(), type.toByte()
                )
                return cmd
            }

            fun acknowledge(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.ACK.code, ControlCode.SOH.code
                )
            }
        }
    }

    class PaddingGroup {
        companion object PaddingGroupFactory {
            // A leading 50 followed by 50 zero bytes.
            fun buildPadding(): List<Byte> {
                val padding = mutableListOf(50.toByte())
                // The range 0..49 is inclusive, so the whole list is 51 bytes.
                for (i in 0..49) {
                    padding.add(0.toByte())
                }
                return padding
            }
        }
    }

    class AutoStatusGroup {
        companion object AutoStatusGroupFactory {
            fun buildAutoStatusOff(): List<Byte> {
                return listOf(
                    ControlCode.GS.code,'a'.code.toByte(), 0.toByte()
                )
            }

            /**
             * n is sent as given, with no range check.
             */
            fun buildDleEot(n: Byte): List<Byte> {
                return listOf(
                    ControlCode.DLE.code, ControlCode.EOT.code, n
                )
            }

            fun buildAutoStatusOn(): List<Byte> {
                return listOf(
                    ControlCode.GS.code,'a'.code.toByte(), 0xFF.toByte()
                )
            }
        }
    }

    class StatusByteCommandSet {
        companion object DleGroupFactory {
            fun buildVersionQuery(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, 'v'.code.toByte()
                )
            }

            /**
             * This is the same DLE EOT frame as buildDleEot, with EOT itself in the parameter
             * position.
             */
            fun buildDleEotPair(): List<Byte> {
                return listOf(
                    ControlCode.DLE.code, ControlCode.EOT.code, ControlCode.EOT.code
                )
            }
        }
    }
}
