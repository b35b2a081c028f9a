/*
 * Widens a byte to an Int in the range 0 to 255, so -1 becomes 255.
 */
package com.starmicronics.stario10.extension

@ExperimentalUnsignedTypes
internal fun Byte.toUnsignedInt(): Int =
    0xff and this.toInt()
