package app.pos.features.main.javascript

import org.json.JSONObject

/** Writes one argument of a [FunctionCall] as a JavaScript literal: strings quoted, the rest as is. */
object ArgumentSerializer : (Any?) -> CharSequence {
    /**
     * null becomes "null"; strings are JSON-quoted, e.g. a"b becomes "a\"b".
     */
    override fun invoke(argument: Any?): CharSequence =
        if (argument is String) JSONObject.quote(argument) else argument.toString()
}
