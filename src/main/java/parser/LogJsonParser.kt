package parser

import at.ready2order.logging.data.model.LogSyncData

/**
 * Turns one log upload into its JSON text.
 */
interface LogJsonParser {
    /**
     * Turns one LogSyncData into one JSON string; the format is up to the implementation.
     */
    fun toJson(data: LogSyncData): String
}
