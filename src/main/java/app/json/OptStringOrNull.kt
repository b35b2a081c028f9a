package app.json

import org.json.JSONObject

/**
 * The string under [name], or null when the key is missing or null.
 */
fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else getString(name)
