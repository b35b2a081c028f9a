/*
 * Deletes every occurrence of the character whose code is the given byte.
 */
package com.starmicronics.stario10.extension

internal fun String.removeByte(b: Byte): String = this.replace(b.toChar().toString(), "")
