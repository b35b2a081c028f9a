/*
 * Groups fixed six-byte frames, each made of a three-byte prefix, a one-byte number and two zero
 * bytes. ParamGroupA and ParamGroupB return identical lists, ESC GS ETX with 4 or 3, so either
 * companion gives the same bytes for the same method name. This is also the frame
 * ConfigCommands.ConfigGroupB uses with 0 to 2. ParamGroupC uses the ESC FS NAK prefix with 6 or
 * 5. None of the builders takes input or keeps state.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class InitCommandSet {
    class ParamGroupA {
        companion object ParamGroupAFactory {
            fun buildMode4(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ControlCode.ETX.code,
                    0x4.toByte(), 0.toByte(), 0.toByte()
                )
            }

            fun buildMode3(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ControlCode.ETX.code,
                    0x3.toByte(), 0.toByte(), 0.toByte()
                )
            }
        }
    }

    class ParamGroupB {
        companion object ParamGroupBFactory {
            /**
             * Byte-for-byte the same as ParamGroupA.buildMode4.
             */
            fun buildMode4(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ControlCode.ETX.code,
                    0x4.toByte(), 0.toByte(), 0.toByte()
                )
            }

            fun buildMode3(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ControlCode.ETX.code,
                    0x3.toByte(), 0.toByte(), 0.toByte()
                )
            }
        }
    }

    class ParamGroupC {
        companion object ParamGroupCFactory {
            fun buildFsMode6(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.FS.code, ControlCode.NAK.code,
                    0x6.toByte(), 0.toByte(), 0.toByte()
                )
            }

            fun buildFsMode5(): List<Byte> {
                return listOf(
                    ControlCode.ESC.code, ControlCode.FS.code, ControlCode.NAK.code,
                    0x5.toByte(), 0.toByte(), 0.toByte()
                )
            }
        }
    }
}
