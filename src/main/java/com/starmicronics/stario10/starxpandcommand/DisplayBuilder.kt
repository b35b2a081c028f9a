package com.starmicronics.stario10.starxpandcommand

import android.graphics.Bitmap
import com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.display.Contrast
import com.starmicronics.stario10.starxpandcommand.display.CursorState
import com.starmicronics.stario10.starxpandcommand.display.ImageParameter
import com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.display.PositionParameter
import com.starmicronics.stario10.util.DitherBitmap

/**
 * Parameter class for builder of display commands.
 */
class DisplayBuilder {
    /**
     * Parameters for display build.
     */
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "Display",
        "contents" to mutableListOf<Map<String, Any>>()
    )
    /**
     * The cast always holds because "contents" is created as a mutable list in the initializer and
     * never replaced; each call returns that same list.
     */
    @Suppress("UNCHECKED_CAST")
    private val contents: MutableList<Map<String, Any>>
        get() = parameters["contents"] as MutableList<Map<String, Any>>

    /**
     * All clear action.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun actionClearAll(): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Action.Clear.All",
            "parameter" to mutableMapOf<String, Any>()
        )

        return this
    }

    /**
     * Line clear action.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun actionClearLine(): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Action.Clear.Line",
            "parameter" to mutableMapOf<String, Any>()
        )

        return this
    }

    /**
     * Set backlight action.
     * 
     * @param on Light the backlight or not.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun actionSetBackLightState(on: Boolean): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Action.Set.BackLightState",
            "parameter" to linkedMapOf(
                "on" to on
            )
        )

        return this
    }

    /**
     * Set contrast action.
     * 
     * @param value Contrast type.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun actionSetContrast(value: Contrast): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Action.Set.Contrast",
            "parameter" to linkedMapOf(
                "value" to StarXpandCommandParameterConverter.convert(value)
            )
        )

        return this
    }

    /**
     * Set cursor action.
     * 
     * @param state Cursor state.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun actionSetCursorState(state: CursorState): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Action.Set.CursorState",
            "parameter" to linkedMapOf(
                "value" to StarXpandCommandParameterConverter.convert(state)
            )
        )

        return this
    }

    /**
     * Display image action.
     * 
     * @param parameter The Image parameter.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun actionShowImage(parameter: ImageParameter): DisplayBuilder {
        // The image is always scaled to 160 by 40 regardless of its original aspect ratio, so
        // non-matching sources are stretched or squashed.
        val resize = Bitmap.createScaledBitmap(parameter.image, 160, 40, true)
        // The copy to a mutable ARGB_8888 bitmap is needed because scaled bitmaps may be immutable
        // or in another pixel format, and dithering rewrites pixels in place.
        val bitmap = resize.copy(Bitmap.Config.ARGB_8888, true)

        val bitmapData = DitherBitmap(bitmap)
        // Error diffusion and threshold are exclusive; when diffusion is on, the threshold value
        // is ignored.
        if (parameter.effectDiffusion) {
            bitmapData.dither()
        }
        else {
            bitmapData.applyThreshold(parameter.threshold)
        }

        val base64Data = bitmapData.toBase64()
        // Width is rounded up to a whole number of bytes, eight pixels per byte; for example 160
        // stays 160 and 161 becomes 168.
        val width = if (bitmapData.width % 8 == 0) { bitmapData.width } else { bitmapData.width + (8 - bitmapData.width % 8) }
        val height = bitmapData.height

        // Actions are appended in call order, so a clear followed by show text differs from show
        // text followed by clear.
        contents += linkedMapOf(
            "method" to "Action.Show.Image",
            "parameter" to linkedMapOf(
                "source" to base64Data,
                "width" to width,
                "height" to height,
            )
        )

        return this
    }

    /**
     * Display text action.
     * 
     * @param text Target string.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun actionShowText(text: String): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Action.Show.Text",
            "parameter" to linkedMapOf(
                "content" to StarXpandCommandParameterConverter.convert(text)
            )
        )

        return this
    }

    /**
     * Set character encoding.
     * 
     * @param type Character encoding type.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun styleCharacterEncoding(type: CharacterEncodingType): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Style.CharacterEncoding",
            "parameter" to linkedMapOf(
                "type" to StarXpandCommandParameterConverter.convert(type)
            )
        )

        return this
    }

    /**
     * Set cursor position.
     * 
     * @param parameter PositionParameter.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun styleCursorPositionTo(parameter: PositionParameter): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Style.CursorPositionTo",
            "parameter" to linkedMapOf(
                "x" to parameter.x,
                "y" to parameter.y
            )
        )

        return this
    }

    /**
     * Set international character style.
     * 
     * @param type International character type.
     * 
     * @return Parameter DisplayBuilder object.
     */
    fun styleInternationalCharacter(type: InternationalCharacterType): DisplayBuilder {
        contents += linkedMapOf(
            "method" to "Style.InternationalCharacter",
            "parameter" to linkedMapOf(
                "type" to StarXpandCommandParameterConverter.convert(type)
            )
        )

        return this
    }
}
