package app.jsbridge

import org.json.JSONObject

/** One JS message as the web app sends it: its id, its type and its optional body. */
data class JsonMenuItem(val id: String, val type: String, val body: JSONObject?)
