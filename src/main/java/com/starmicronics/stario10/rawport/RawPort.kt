/*
 * Declares the contract every raw port implements: opening with a timeout, several ways to read
 * received bytes, writing with a timeout, and matching an interface type and identifier.
 */
package com.starmicronics.stario10.rawport

import android.util.Range
import com.starmicronics.stario10.InterfaceType

internal interface RawPort {
    val name: String

    val identifier: String

    val interfaceType: InterfaceType

    val isOpen: Boolean

    fun supports(interfaceType: InterfaceType, identifier: String): Boolean

    fun open(timeout: Int)

    fun close()

    fun read(range: Range<Int>): List<Byte>

    fun readWithTimeout(size: Int, timeout: Int): List<Byte>

    fun readBytes(size: Int): List<Byte>

    fun clearBuffer()

    fun peek(size: Int): List<Byte>

    fun write(data: List<Byte>, timeout: Int)
}
