/*
 * Builds frames that open with ESC GS ')', an area byte and a two-byte length from
 * ObjectFormatter.intToBytes, then a function character and a payload. buildPasswordCommand takes
 * the area from ConfigArea and uses '1', while buildStarConfig always uses '#', which is
 * ConfigArea.User's byte, and uses '0'. In both, the length is the UTF-8 payload size plus one for
 * the function character.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.ObjectFormatter

class AreaPasswordCommand {
    class PasswordGroup {
        companion object PasswordGroupFactory {
            fun buildPasswordCommand(area: ConfigArea, password: String?): List<Byte> {
                val cmd = mutableListOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ')'.code.toByte(),
                    area.code
                )
                var isPassword = false
                var passwordByteList: List<Byte>? = null
                // Null and empty passwords both leave isPassword false, so no payload bytes are
                // sent.
                if(password != null) {
                    if(password.isNotEmpty()) {
                        isPassword = true
                        passwordByteList = password.toByteArray().toList()
                    }
                }
                if(isPassword) {
                    // For example, "abc" is 3 bytes, so this writes intToBytes(4); the !! holds
                    // because passwordByteList is set whenever isPassword is true.
                    cmd.addAll(ObjectFormatter.intToBytes(passwordByteList!!.size + 1).take(2))
                    cmd.add('1'.code.toByte())
                    cmd.addAll(passwordByteList)
                } else {
                    cmd.addAll(ObjectFormatter.intToBytes(1).take(2))
                    cmd.add('1'.code.toByte())
                }
                return cmd
            }

            fun buildStarConfig(starConfig: String): List<Byte> {
                val configString = starConfig.toByteArray().toList()
                val length = configString.size
                val configCommand = mutableListOf(
                    ControlCode.ESC.code, ControlCode.GS.code, ')'.code.toByte(),
                    '#'.code.toByte()
                )
                configCommand.addAll(ObjectFormatter.intToBytes(length + 1).take(2))
                configCommand.add('0'.code.toByte())
                configCommand.addAll(configString)
                return configCommand
            }
        }
    }
}
