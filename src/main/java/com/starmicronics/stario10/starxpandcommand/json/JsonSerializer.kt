/*
 * Turns maps and lists into indented JSON text, one entry per line, with lines separated by
 * newLineCode and indented with indentCode. serializeValue picks the form by runtime type: maps go
 * to serializeMap, arrays and collections go to serializeList, strings are quoted and everything
 * else uses toString. The two container methods call back into serializeValue for their members.
 * Each container starts with a newLineCode before its opening bracket.
 */
package com.starmicronics.stario10.starxpandcommand.json

class JsonSerializer(private val newLineCode: String = "\n", private val indentCode: String = "\t") {

    private fun serializeMap(value: Map<String, Any>, indentLevel: Int): String {
        val result = StringBuilder()

        result.append("${newLineCode}{")

        value.entries.withIndex().forEach { (index, entry) ->
            val key = entry.key
            val v = entry.value
            // Entries sit one indent deeper than the enclosing level, because 0..indentLevel is
            // inclusive: indentLevel 0 gives one indentCode.
            for (i in 0..indentLevel) result.append(indentCode)
            result.append("\"$key\": ${serializeValue(v, indentLevel + 1)}")
            if (index != value.size - 1) result.append(",")
            result.append("${newLineCode}")
        }

        // The closing brace gets exactly indentLevel indents, so a top-level map closes at column
        // 0.
        if (indentLevel > 0) for (i in 1..indentLevel) result.append(indentCode)

        result.append("}")

        return result.toString()
    }

    private fun quote(value: String): String {
        // The content is wrapped as it is; quotes or newlines inside it are not escaped.
        return "\"$value\""
    }

    private fun serializeList(value: Collection<*>, indentLevel: Int): String {
        val result = StringBuilder()
        result.append("${newLineCode}[")

        value.forEachIndexed { index, v ->
            if (v === null) {
            } else {
                // Each element is rendered at level 0 and then re-indented line by line with
                // indentLevel + 1 indents. Example with the default codes: toJson(listOf(mapOf("a"
                // to 1))) gives a newline, then "[" followed by a tab on its own line, then a tab
                // and "{", two tabs and "a": 1, a tab and "}", and finally "]" on the last line.
                val lines = serializeValue(v, 0).split(newLineCode)
                lines.withIndex().forEach { (index, v) ->
                    for (i in 0..indentLevel) result.append(indentCode)
                    result.append(v)
                    if (index != lines.size - 1) result.append("${newLineCode}")
                }
            }
            // Every element except the last gets a comma, null ones included, even though a null
            // element writes no text.
            if (index != value.size - 1) result.append(",")
            result.append("${newLineCode}")
        }

        if (indentLevel > 0) for (i in 1..indentLevel) result.append(indentCode)
        result.append("]")

        return result.toString()
    }

    private fun serializeValue(value: Any, indentLevel: Int): String {
        // Primitive arrays are boxed into lists so that serializeList can handle them; numbers,
        // booleans and all other objects fall through to toString.
        return when (value) {
            is String -> quote(value)
            is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                serializeMap(value as (Map<String, Any>), indentLevel)
            }
            is Array<*> -> serializeList(value.toList(), indentLevel)
            is IntArray -> serializeList(value.toList(), indentLevel)
            is DoubleArray -> serializeList(value.toList(), indentLevel)
            is FloatArray -> serializeList(value.toList(), indentLevel)
            is CharArray -> serializeList(value.toList(), indentLevel)
            is BooleanArray -> serializeList(value.toList(), indentLevel)
            is LongArray -> serializeList(value.toList(), indentLevel)
            is ShortArray -> serializeList(value.toList(), indentLevel)
            is ByteArray -> serializeList(value.toList(), indentLevel)
            is Collection<*> -> serializeList(value, indentLevel)
            else -> value.toString()
        }
    }

    fun toJson(parameters: List<Map<String, Any>>): String {
        return serializeList(parameters, 0)
    }

    fun toJson(parameter: Map<String, Any>): String {
        return serializeMap(parameter, 0)
    }
}
