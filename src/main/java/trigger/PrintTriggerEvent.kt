package trigger

import org.json.JSONObject

/**
 * One request to print, with the reason and the page's payload, if any.
 */
data class PrintTriggerEvent(
    val reason: PrintTrigger,
    val payload: JSONObject?,
)
