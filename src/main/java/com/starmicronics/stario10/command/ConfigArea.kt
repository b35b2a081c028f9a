/*
 * Maps each configuration area to the byte sent as its selector.
 */
package com.starmicronics.stario10.command

enum class ConfigArea(val code: Byte) {
    User('#'.code.toByte()),
    Factory(';'.code.toByte())
}
