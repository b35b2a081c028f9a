package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.json.JsonSerializer

/**
 * StarXpandCommandBuilder provides methods for constructing StarXpand commands as JSON strings.
 * Responsible for structuring the document parameters of StarXpandCommands.
 */
class StarXpandCommandBuilder {
    /**
     * No toMap copy is taken here, unlike add in the other builders. Later changes to the document
     * builder still reach getCommands.
     */
    fun addDocument(builder: DocumentBuilder): StarXpandCommandBuilder {
        @Suppress("UNCHECKED_CAST")
        (parameters["contents"] as MutableList<Any>).add(builder.parameters)
        return this
    }

    /**
     * Serializes the current state on every call, so it can be called again after more documents
     * are added.
     */
    fun getCommands(): String = JsonSerializer().toJson(parameters)

    companion object {
        private const val VERSION = "1.0.0"
    }

    /**
     * Declared after the companion object. VERSION is a compile-time constant, so it is already
     * set when this map is built.
     */
    private val parameters: LinkedHashMap<String, Any> = linkedMapOf(
        "title" to "StarXpandCommand",
        "version" to VERSION,
        "contents" to mutableListOf<Any>()
    )
}
