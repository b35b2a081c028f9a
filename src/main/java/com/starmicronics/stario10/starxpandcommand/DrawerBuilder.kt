package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.drawer.OpenParameter

/**
 * Parameter class for builder of drawer commands.
 */
class DrawerBuilder {
    /**
     * Parameters for drawer build.
     */
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "Drawer",
        "contents" to mutableListOf<Map<String, Any>>()
    )
    /**
     * The cast always holds because "contents" is created as a mutable list in the initializer and
     * never replaced.
     */
    @Suppress("UNCHECKED_CAST")
    private val contents: MutableList<Map<String, Any>>
        get() = parameters["contents"] as MutableList<Map<String, Any>>

    /**
     * Driver for drawer.
     * 
     * @param parameter OpenParameter.
     * 
     * @return Parameter DrawerBuilder object.
     */
    fun actionOpen(parameter: OpenParameter): DrawerBuilder {
        // Each call appends one open step; steps keep the order in which they were called.
        contents += linkedMapOf(
            "method" to "Action.Open",
            "parameter" to linkedMapOf(
                "channel" to StarXpandCommandParameterConverter.convert(parameter.channel),
                "on_time" to parameter.onTime
            )
        )

        return this
    }

}
