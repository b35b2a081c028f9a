/*
 * Records buzzer drive requests as ordered maps under a "Buzzer" category; each call appends to
 * the shared contents list and returns the same builder for chaining.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.buzzer.DriveParameter

/**
 * Parameter class for builder of buzzer commands.
 */
class BuzzerBuilder {
    /**
     * Parameters for buzzer build.
     */
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "Buzzer",
        "contents" to mutableListOf<Map<String, Any>>()
    )
    /**
     * Reads the list stored in parameters, so entries added here appear in parameters without
     * copying.
     */
    @Suppress("UNCHECKED_CAST")
    private val contents: MutableList<Map<String, Any>>
        get() = parameters["contents"] as MutableList<Map<String, Any>>

    /**
     * Buzzer's Drive.
     * 
     * @param parameter DriveParameter
     * 
     * @return Parameter BuzzerBuilder object.
     */
    fun actionDrive(parameter: DriveParameter): BuzzerBuilder {
        // Only the channel is converted; repeat and timing values are stored as given.
        contents += linkedMapOf(
            "method" to "Action.Drive",
            "parameter" to linkedMapOf(
                "channel" to StarXpandCommandParameterConverter.convert(parameter.channel),
                "repeat" to parameter.repeat,
                "on_time" to parameter.onTime,
                "off_time" to parameter.offTime
            )
        )

        return this
    }
}
