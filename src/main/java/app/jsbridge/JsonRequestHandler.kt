package app.jsbridge

import org.json.JSONException
import org.json.JSONObject

/** Answers the web app's JS messages of one type; what it returns becomes the reply's body. */
interface JsonRequestHandler {
    /**
     * Picks which handler answers a message of that type.
     */
    val typeName: String

    @Throws(JSONException::class)
    fun handle(message: JSONObject?): JSONObject
}
