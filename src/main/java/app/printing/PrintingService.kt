package app.printing

import org.json.JSONObject
import trigger.PrintTrigger

/**
 * A printing service registered with the trigger service for one [experience].
 */
interface PrintingService {
    val experience: PrintingExperience

    fun initialize()

    fun cleanup()

    suspend fun trigger(trigger: PrintTrigger, payload: JSONObject?)
}
