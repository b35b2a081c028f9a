package app.json

import org.json.JSONObject

/**
 * Whether the flag [name] is set: true, a non-zero number, or the text "true" or "1". A missing or
 * null key is false.
 */
fun JSONObject.isTrue(name: String): Boolean =
    when (val value = if (isNull(name)) null else get(name)) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        is String -> value.equals("true", ignoreCase = true) || value == "1"
        else -> false
    }
