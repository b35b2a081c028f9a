/*
 * Builds readable text from objects by reflection, and converts integers to and from four
 * little-endian bytes. objectToString walks an instance's non-static fields and passes each value
 * to valueToString, which recurses through maps, arrays and collections via mapToString and
 * collectionToString.
 */
package com.starmicronics.stario10.util

import java.lang.reflect.Modifier

class ObjectFormatter {
    companion object FormatUtils {
        /**
         * Reads only fields declared on the runtime class itself, not inherited ones, and silently
         * leaves out any field whose read throws. For example, fields a=1 and b=intArrayOf(1, 2)
         * give "a : 1, b : [1, 2]".
         */
        fun objectToString(instance: Any): String {
            val stringBuilder = StringBuilder()

            instance::class.java.declaredFields.forEach {
                if (!Modifier.isStatic(it.modifiers)) {
                    // Needed so private fields can be read; without it, get throws for them.
                    it.isAccessible = true

                    try {
                        val name = it.name
                        val value = it.get(instance)
                        if (stringBuilder.isNotEmpty()) {
                            stringBuilder.append(", ")
                        }
                        stringBuilder.append(name + " : " + valueToString(value))
                    } catch (e: Exception) {
                        // nop.
                    }
                }
            }

            return stringBuilder.toString()
        }

        /**
         * Walks the same fields as objectToString but has no try/catch, so a failed read
         * propagates to the caller.
         */
        fun objectToMap(instance: Any): Map<String, Any> {
            val objectMap = mutableMapOf<String, Any>()

            instance::class.java.declaredFields.forEach {
                if (!Modifier.isStatic(it.modifiers)) {
                    it.isAccessible = true
                    val name = it.name
                    val value = it.get(instance)
                    objectMap[name] = value
                }
            }

            return objectMap
        }

        /**
         * Branch order matters: maps and arrays become bracketed lists, a Byte becomes two
         * uppercase hex digits (10 gives "0A", -1 gives "FF"), and null or anything else uses its
         * toString. Any exception turns the whole result into "Unknown".
         */
        fun valueToString(value: Any?): String {
            return try {
                when (value) {
                    is Map<*, *> -> mapToString(value)

                    is ShortArray -> collectionToString(value.toList())
                    is IntArray -> collectionToString(value.toList())
                    is LongArray -> collectionToString(value.toList())
                    is CharArray -> collectionToString(value.toList())
                    is FloatArray -> collectionToString(value.toList())
                    is DoubleArray -> collectionToString(value.toList())
                    is BooleanArray -> collectionToString(value.toList())
                    is ByteArray -> collectionToString(value.toList())
                    is Array<*> -> collectionToString(value.toList())
                    is Collection<*> -> collectionToString(value.toList())

                    is String -> "$value"
                    is Byte -> String.format("%02X", value)
                    else -> "$value"
                }
            } catch (e: Exception) {
                "Unknown"
            }
        }

        fun collectionToString(values: Collection<*>): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append("[")
            // The separator is skipped after the last index, so a list of 1 and 2 renders as "[1,
            // 2]" and an empty collection as "[]".
            values.forEachIndexed { index, value ->
                stringBuilder.append("${valueToString(value)}")
                if (index != values.size - 1) {
                    stringBuilder.append(", ")
                }
            }
            stringBuilder.append("]")
            return stringBuilder.toString()
        }

        fun mapToString(map: Map<*, *>): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append("[")
            // Each entry renders as "key : value" with both sides formatted recursively, so
            // mapOf(1 to "a") gives "[1 : a]".
            map.entries.forEachIndexed { index, mutableEntry ->
                val key = mutableEntry.key
                val value = mutableEntry.value
                stringBuilder.append("${valueToString(key)} : ${valueToString(value)}")
                if (index != map.size - 1) {
                    stringBuilder.append(", ")
                }
            }
            stringBuilder.append("]")
            return stringBuilder.toString()
        }

        /**
         * Negative sizes clamp to 0, and the result is little-endian: 258 gives [0x02, 0x01, 0x00,
         * 0x00].
         */
        fun intToBytes(size: Int): List<Byte> {
            val size = if (size < 0) { 0 } else { size }
            return listOf(
                ((size shr 0x00) and 0xFF).toByte(),
                ((size shr 0x08) and 0xFF).toByte(),
                ((size shr 0x10) and 0xFF).toByte(),
                ((size shr 0x18) and 0xFF).toByte()
            )
        }

        fun bytesToInt(data: List<Byte>): Int {
            // Input shorter than four bytes yields 0, and bytes past the fourth are ignored.
            if (data.size < 4) { return 0 }
            // Masking with 0xFF undoes sign extension, so byte -1 counts as 255; [0x02, 0x01,
            // 0x00, 0x00] gives 2 + 256 = 258.
            val v0: Int = data[0].toInt() and 0xFF
            val v1: Int = data[1].toInt() and 0xFF
            val v2: Int = data[2].toInt() and 0xFF
            val v3: Int = data[3].toInt() and 0xFF
            val value = v0 + (v1 * 0x100) + (v2 * 0x10000) + (v3 * 0x1000000)
            return value
        }
    }

}
