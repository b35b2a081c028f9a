package com.starmicronics.stario10.starxpandcommand

import android.util.Base64
import com.starmicronics.stario10.starxpandcommand.printer.BlackMarkParameter
import com.starmicronics.stario10.starxpandcommand.printer.HoldPrintParameter
import com.starmicronics.stario10.starxpandcommand.printer.LabelParameter

/**
 * Parameter class for builder of commands.
 */
class DocumentBuilder {
    /**
     * Parameters for document build.
     */
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "Document",
        "contents" to mutableListOf<Map<String, Any>>()
    )
    /**
     * Count of settings already inserted at the head of the list; settings go in front of all
     * other steps, in the order they were called.
     */
    private var topContentsIndex = 0
    /**
     * The cast always holds because "contents" is created as a mutable list in the initializer and
     * never replaced.
     */
    @Suppress("UNCHECKED_CAST")
    private val contents: MutableList<Map<String, Any>>
        get() = parameters["contents"] as MutableList<Map<String, Any>>

    /**
     * Add a raw methods to command.
     * 
     * @param content The target binary commands.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun addRaw(content: List<Byte>): DocumentBuilder {
        // Raw bytes are sent as Base64 without line breaks so the value stays a single string.
        contents += linkedMapOf(
            "method" to "Raw.Send",
            "parameter" to linkedMapOf(
                "content" to Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP)
            )
        )

        return this
    }

    /**
     * Add the black mark setting to the top of the commands.
     * 
     * @param parameter BlackMarkParameter.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun settingBlackMark(parameter: BlackMarkParameter): DocumentBuilder {
        // Inserting at topContentsIndex rather than at zero keeps settings in call order and ahead
        // of every added step, even one added earlier.
        contents.add(
            index = topContentsIndex,
            element = linkedMapOf(
                "method" to "Setting.BlackMark",
                "parameter" to linkedMapOf(
                    "enable" to parameter.enable,
                    "position" to StarXpandCommandParameterConverter.convert(parameter.position)
                )
            )
        )
        // Without this increment the next setting would be placed before this one, reversing their
        // order.
        topContentsIndex++  // increment contents index
        
        return this
    }

    /**
     * Add the hold print setting to the top of the commands.
     * 
     * @param parameter HoldPrintParameter.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun settingHoldPrint(parameter: HoldPrintParameter): DocumentBuilder {
        contents.add(
            index = topContentsIndex,
            element = linkedMapOf(
                "method" to "Setting.HoldPrint",
                "parameter" to linkedMapOf(
                    "enable" to parameter.enable
                )
            )
        )
        // Must advance so later settings follow this one and non-setting steps stay after all
        // settings.
        topContentsIndex++  // increment contents index
        
        return this
    }

    /**
     * Add the label printer setting to the top of the commands.
     * 
     * @param parameter LabelParameter.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun settingLabel(parameter: LabelParameter): DocumentBuilder {
        contents.add(
            index = topContentsIndex,
            element = linkedMapOf(
                "method" to "Setting.Label",
                "parameter" to linkedMapOf(
                    "enable" to parameter.enable
                )
            )
        )
        // Must advance so later settings follow this one and non-setting steps stay after all
        // settings.
        topContentsIndex++  // increment contents index
        
        return this
    }

    /**
     * Add the printable area width setting to the top of the commands.
     * 
     * @param width Printable area width.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun settingPrintableArea(width: Double): DocumentBuilder {
        contents.add(
            index = topContentsIndex,
            element = linkedMapOf(
                "method" to "Setting.PrintableArea",
                "parameter" to linkedMapOf(
                    "width" to width
                )
            )
        )
        // Must advance so later settings follow this one and non-setting steps stay after all
        // settings.
        topContentsIndex++  // increment contents index

        return this
    }

    /**
     * Add the top margin size to the top of the commands.
     * 
     * @param height Top margin size.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun settingTopMargin(height: Double): DocumentBuilder {
        contents.add(
            index = topContentsIndex,
            element = linkedMapOf(
                "method" to "Setting.TopMargin",
                "parameter" to linkedMapOf(
                    "height" to height
                )
            )
        )
        // Must advance so later settings follow this one and non-setting steps stay after all
        // settings.
        topContentsIndex++  // increment contents index

        return this
    }

    /**
     * Add the methods of buzzer commands to command.
     * 
     * @param builder BuzzerBuilder.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun addBuzzer(builder: BuzzerBuilder): DocumentBuilder {
        // toMap copies only the outer map; the inner contents list is still shared, so later calls
        // on the same buzzer builder also change what was added here.
        contents.add(builder.parameters.toMap())

        return this
    }

    /**
     * Add the methods of display commands to command.
     * 
     * @param builder DisplayBuilder.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun addDisplay(builder: DisplayBuilder): DocumentBuilder {
        // Only the outer map is copied; the display builder's contents list stays shared, so later
        // actions on it still appear in this document.
        contents.add(builder.parameters.toMap())

        return this
    }

    /**
     * Add the methods of drawer commands to command.
     * 
     * @param builder DrawerBuilder.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun addDrawer(builder: DrawerBuilder): DocumentBuilder {
        // Only the outer map is copied; the drawer builder's contents list stays shared with this
        // document.
        contents.add(builder.parameters.toMap())

        return this
    }

    /**
     * Add the methods of melody speaker commands to command.
     * 
     * @param builder MelodySpeakerBuilder.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun addMelodySpeaker(builder: MelodySpeakerBuilder): DocumentBuilder {
        contents.add(builder.parameters.toMap())

        return this
    }

    /**
     * Add the methods of printer commands to command.
     * 
     * @param builder PrinterBuilder.
     * 
     * @return Parameter DocumentBuilder object.
     */
    fun addPrinter(builder: PrinterBuilder): DocumentBuilder {
        // Only the outer map is copied; the printer builder's contents list stays shared with this
        // document.
        contents.add(builder.parameters.toMap())

        return this
    }
}
