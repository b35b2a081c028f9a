/*
 * Parses JSON text that is laid out line by line, with each key, value and bracket line separated
 * by newLineCode. parse hands the text to parseValue, which picks object, array, string, boolean,
 * null or number from its first or last character. parseObject and parseArray strip their outer
 * bracket lines, collect every nested bracket block up front with extractBlocks, and then walk the
 * remaining lines. A line that opens a bracket is replaced by the next collected block, and the
 * lines that block spans are skipped, so the counters into the block lists advance in the order
 * the blocks were collected.
 */
package com.starmicronics.stario10.starxpandcommand.json

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * newLineCode is the separator that every line split depends on; indentCode is deleted wherever it
 * occurs before an object or array body is split.
 */
class JsonParser(private val newLineCode: String = "\n", private val indentCode: String = "\t") {

    companion object {
        /**
         * Group 1 is the key, between the opening quote and a quote followed by optional spaces
         * and a colon; group 2 is the rest of the line and must hold at least one character.
         */
        private const val keyPattern = "^\"(.+)\" *: *(.+)"
    }

    // Collects every block that runs from an opening bracket line to its matching closing bracket
    private fun extractBlocks(value: String, startBracket: Char, endBracket: Char): List<String> {
        var array = value

        val result = mutableListOf<String>()
        // Each pass scans from the first line, finds where the first opened bracket closes and
        // records that block; the text is then cut just after that opening bracket, so the next
        // pass finds the next opener, nested ones included, and blocks come out in the order of
        // their opening brackets.
        while (true) {
            val lines = array.split(newLineCode)
            var nestLevel = 0
            var closeCount = 0
            var rbCount = 0
            for (i in 0..lines.size - 1) {
                val str = lines[i].trim().toString()
                if (str.startsWith(startBracket) || str.endsWith(startBracket)) nestLevel++
                else if (str.startsWith(endBracket) || str.endsWith("$endBracket,")) {
                    // A closer seen before any opener belongs to an enclosing block; it is counted
                    // so that the character search below moves past it.
                    if (nestLevel == 0) rbCount++
                    else {
                        closeCount++
                        nestLevel--
                        if (nestLevel == 0) {
                            break
                        }
                    }
                }
            }
            // No opener was closed in this pass, so no blocks remain.
            if (closeCount == 0) break

            var lb = array.indexOf(endBracket)
            // lb ends on the (closeCount + rbCount)-th end bracket character. Example: the lines
            // "a": [ , 1 and ], give closeCount 1 and rbCount 0, so lb is the first ']' and the
            // block runs from '[' through it.
            for (n in 0 until closeCount + rbCount - 1) lb = array.indexOf(endBracket, lb + 1)
            val rb = array.indexOf(startBracket)
            result.add(array.substring(rb, lb + 1))
            array = array.substring(rb + 1, array.length)
        }
        return result
    }

    private fun parseString(value: String): String {
        // Drops one leading quote, then a trailing comma, then a trailing quote; escape sequences
        // are left as they are.
        return value.trim().removePrefix("\"").removeSuffix(",").removeSuffix("\"")
    }

    private fun parseNumber(value: String): Double {
        // Every number, integer or not, comes back as a Double; for example "3," becomes 3.0.
        return value.trim().removeSuffix(",").toDouble()
    }

    private fun parseArray(value: String): List<Any?> {
        val result = mutableListOf<Any?>()

        // Removing the bracket lines leaves only the element lines, so "[", "1,", "2", "]" becomes
        // "1," and "2".
        val array = value.trim().replace(indentCode, "").removePrefix("[${newLineCode}").removeSuffix("${newLineCode}]")

        var lbCount = 0
        var rbCount = 0

        val lbElements = extractBlocks(array, '[', ']')
        val rbElements = extractBlocks(array, '{', '}')

        val lines = array.split(newLineCode)

        var index = 0
        while (index < lines.size) {
            var it = lines[index].trim().toString()

            // A line that opens a nested array or object is swapped for the next collected block,
            // and index jumps over the block's remaining lines so they are not parsed again as
            // elements.
            if (it.startsWith("[")) {
                it = lbElements[lbCount]
                lbCount++
                index += it.split(newLineCode).size - 1
            } else if (it.startsWith("{")) {
                it = rbElements[rbCount]
                rbCount++
                index += it.split(newLineCode).size - 1
            }

            result.add(parseValue(it))

            index++
        }

        return result
    }

    private fun parseObject(value: String): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()

        val array = value.trim().replace(indentCode, "").removePrefix("{${newLineCode}").removeSuffix("${newLineCode}}")

        var lbCount = 0
        var rbCount = 0

        val lbElements = extractBlocks(array, '[', ']')
        val rbElements = extractBlocks(array, '{', '}')

        val lines = array.split(newLineCode)
        var i = 0
        while (i < lines.size) {
            val str = lines[i]
            val trimString = str.trim()
            val pattern: Pattern = Pattern.compile(keyPattern)
            val matcher: Matcher = pattern.matcher(trimString)
            // Lines that don't match the key pattern are skipped.
            if (matcher.find()) {
                val key = matcher.group(1)
                var value = matcher.group(2)
                if (key !== null && value !== null) {
                    if (value.startsWith("[")) {
                        value = lbElements[lbCount]
                        lbCount++
                        i += value.split(newLineCode).size - 1
                    } else if (value.startsWith("{")) {
                        value = rbElements[rbCount]
                        rbCount++
                        i += value.split(newLineCode).size - 1
                    }
                    // A repeated key overwrites the earlier value.
                    result[key] = parseValue(value)
                }
            }
            i++
        }

        return result
    }

    private fun parseValue(value: String): Any? {
        // The type is decided by the first or last character; true, false and null by the word.
        return if (value.startsWith("{") || value.endsWith("}")) {
            parseObject(value)
        } else if (value.startsWith("[") || value.endsWith("]")) {
            parseArray(value)
        } else if (value.startsWith("\"") || value.endsWith("\"")) {
            parseString(value)
        } else when (val word = value.trim().removeSuffix(",")) {
            "true", "false" -> word.toBoolean()
            "null" -> null
            else -> parseNumber(value)
        }
    }

    fun parse(json: String): Any? {
        return parseValue(json)
    }
}
