package com.starmicronics.stario10.starxpandcommand

import android.graphics.Bitmap
import android.graphics.Canvas

import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.FontType
import com.starmicronics.stario10.starxpandcommand.printer.ImageParameter
import com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.LogoParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeAreaParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeImageParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRectangleParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRuledLineParameter
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Parameter
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.RuledLineParameter
import com.starmicronics.stario10.util.DitherBitmap

/**
 * Builds printer command entries.
 *
 * Each method appends a command entry (a "method" name and its "parameter" map)
 * to the "contents" list of the given parameter map.
 */
class PrinterBaseBuilder {
    /**
     * Every method is stateless. Each one changes only the list stored under "contents" in the map
     * passed in, and the entries come out in call order, except for the page mode area, which is
     * put first.
     */
    companion object {
        /**
         * Adds a cut action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param type The type of cut to perform
         */
        @Suppress("UNCHECKED_CAST")
        fun actionCut(parameters: MutableMap<String, Any>, type: CutType) {
            // Every builder method expects a "contents" entry that already holds a mutable list.
            // If the key is missing, the cast of null to a non-null type throws; if the value is
            // not a MutableList, the cast throws. The element type is not checked at runtime
            // because of erasure.
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Action.Cut",
                "parameter" to mutableMapOf(
                    "type" to StarXpandCommandParameterConverter.convert(type))))
        }

        /**
         * Adds a unit feed action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param height The feed height
         */
        @Suppress("UNCHECKED_CAST")
        fun actionFeed(parameters: MutableMap<String, Any>, height: Double) {
            // The height is stored as a Double in the entry, while the line feed below stores an
            // Int line count.
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Action.Feed.Unit",
                "parameter" to mutableMapOf(
                    "height" to height)))
        }

        /**
         * Adds a line feed action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param lines The number of lines to feed
         */
        @Suppress("UNCHECKED_CAST")
        fun actionFeedLine(parameters: MutableMap<String, Any>, lines: Int) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Action.Feed.Line",
                "parameter" to mutableMapOf(
                    "lines" to lines)))
        }

        /**
         * Adds a barcode print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The barcode parameter specifying barcode properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintBarcode(parameters: MutableMap<String, Any>, parameter: BarcodeParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            
            // Content, symbology and ratio level go through the converter, but bar dots, height
            // and HRI are passed through as they are.
            val content = StarXpandCommandParameterConverter.convert(parameter.content)
            val symbology = StarXpandCommandParameterConverter.convert(parameter.symbology)
            val barDots = parameter.barDots
            val barRatioLevel = StarXpandCommandParameterConverter.convert(parameter.barRatioLevel)
            val height = parameter.height
            val printHri = parameter.printHri
            
            // The keys here are snake_case, like "bar_dots" and "print_hri", while the page mode
            // shape entries below use camelCase keys. Each key must match what the consumer of
            // this map reads, so renaming one changes the command.
            contents.add(mutableMapOf(
                "method" to "Action.Print.Barcode",
                    "parameter" to mutableMapOf(
                    "content" to content,
                    "symbology" to symbology,
                    "bar_dots" to barDots,
                    "bar_ratio_level" to barRatioLevel,
                    "height" to height,
                    "print_hri" to printHri)))
        }

        /**
         * Adds an image print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The image parameter specifying image data and properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintImage(parameters: MutableMap<String, Any>, parameter: ImageParameter) {
            // The image is processed before the contents list is read, so an invalid width returns
            // early without touching the parameter map at all.
            val imageInfo = createAdjustedImageInfo(parameter) ?: return
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            
            contents.add(mutableMapOf(
                "method" to "Action.Print.Image",
                "parameter" to mutableMapOf(
                    "source" to imageInfo.first,
                    "width" to imageInfo.second,
                    "height" to imageInfo.third)))
        }

        /**
         * Adds a logo print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The logo parameter specifying logo key code
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintLogo(parameters: MutableMap<String, Any>, parameter: LogoParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val keyCode = StarXpandCommandParameterConverter.convert(parameter.keyCode)
            contents.add(mutableMapOf(
                "method" to "Action.Print.Logo",
                "parameter" to mutableMapOf("key_code" to keyCode)))
        }

        /**
         * Adds a PDF417 barcode print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The PDF417 parameter specifying barcode properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintPdf417(parameters: MutableMap<String, Any>, parameter: Pdf417Parameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val content = StarXpandCommandParameterConverter.convert(parameter.content)
            val column = parameter.column
            val line = parameter.line
            val module = parameter.module
            val aspect = parameter.aspect
            val level = StarXpandCommandParameterConverter.convert(parameter.level)

            // Column, line, module and aspect are forwarded unvalidated, and only the content and
            // level are converted.
            contents.add(mutableMapOf(
                "method" to "Action.Print.Pdf417",
                "parameter" to mutableMapOf(
                    "content" to content,
                    "column" to column,
                    "line" to line,
                    "module" to module,
                    "aspect" to aspect,
                    "level" to level)))
        }

        /**
         * Adds a QR code print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The QR code parameter specifying QR code properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintQRCode(parameters: MutableMap<String, Any>, parameter: QRCodeParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val content = StarXpandCommandParameterConverter.convert(parameter.content)
            val model = StarXpandCommandParameterConverter.convert(parameter.model)
            val level = StarXpandCommandParameterConverter.convert(parameter.level)
            val cellSize = parameter.cellSize

            // Cell size is stored as given; the content, model and level are converted.
            contents.add(mutableMapOf(
                "method" to "Action.Print.QRCode",
                "parameter" to mutableMapOf(
                    "content" to content,
                    "model" to model,
                    "level" to level,
                    "cell_size" to cellSize)))
        }

        /**
         * Adds a rectangle print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The page mode rectangle parameter specifying rectangle properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintRectangle(parameters: MutableMap<String, Any>, parameter: PageModeRectangleParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val x = parameter.x
            val y = parameter.y
            val width = parameter.width
            val height = parameter.height
            val thickness = parameter.thickness
            val lineStyle = StarXpandCommandParameterConverter.convert(parameter.lineStyle)
            val roundCorner = parameter.roundCorner
            val cornerRadius = parameter.cornerRadius

            // These keys use camelCase, such as "lineStyle" and "cornerRadius", unlike the
            // snake_case keys of the barcode and QR entries. They must stay as written.
            contents.add(mutableMapOf(
                "method" to "Action.Print.PageModeRectangle",
                "parameter" to mutableMapOf(
                    "x" to x,
                    "y" to y,
                    "width" to width,
                    "height" to height,
                    "thickness" to thickness,
                    "lineStyle" to lineStyle,
                    "roundCorner" to roundCorner,
                    "cornerRadius" to cornerRadius)))
        }

        /**
         * Adds a page mode ruled line print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The page mode ruled line parameter specifying ruled line properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintRuledLine(parameters: MutableMap<String, Any>, parameter: PageModeRuledLineParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val xStart = parameter.xStart
            val yStart = parameter.yStart
            val xEnd = parameter.xEnd
            val yEnd = parameter.yEnd
            val thickness = parameter.thickness
            val lineStyle = StarXpandCommandParameterConverter.convert(parameter.lineStyle)

            // The start and end coordinates are stored as given, with no ordering or bounds check,
            // so a reversed or zero-length line goes through unchanged.
            contents.add(mutableMapOf(
                "method" to "Action.Print.PageModeRuledLine",
                "parameter" to mutableMapOf(
                    "xStart" to xStart,
                    "yStart" to yStart,
                    "xEnd" to xEnd,
                    "yEnd" to yEnd,
                    "thickness" to thickness,
                    "lineStyle" to lineStyle)))
        }

        /**
         * Adds a text print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param content The text content to print
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintText(parameters: MutableMap<String, Any>, content: String) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            // The text goes through the converter before it is stored, unlike the numeric style
            // values, which are stored as they are.
            val text = StarXpandCommandParameterConverter.convert(content)
            contents.add(mutableMapOf(
                    "method" to "Action.Print.Text",
                    "parameter" to mutableMapOf("content" to text)))
        }

        /**
         * Sets the text alignment for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param position The text alignment position
         */
        @Suppress("UNCHECKED_CAST")
        fun styleAlignment(parameters: MutableMap<String, Any>, position: Alignment) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.Alignment",
                "parameter" to mutableMapOf(
                    "position" to StarXpandCommandParameterConverter.convert(position))))
        }

        /**
         * Sets the bold text style for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param enabled Whether bold text should be enabled
         */
        @Suppress("UNCHECKED_CAST")
        fun styleBold(parameters: MutableMap<String, Any>, enabled: Boolean) {
            // The parameter key is "enable", not "enabled", the same as in the invert and
            // underline entries.
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.Bold",
                "parameter" to mutableMapOf("enable" to enabled)))
        }

        /**
         * Sets the character spacing for subsequent printed text.
         * 
         * @param parameters The parameter dictionary to modify
         * @param width The character spacing width
         */
        @Suppress("UNCHECKED_CAST")
        fun styleCharacterSpace(parameters: MutableMap<String, Any>, width: Double) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.CharacterSpace",
                "parameter" to mutableMapOf("width" to width)))
        }

        /**
         * Sets CJK character priority for subsequent printing.
         * 
         * @param parameters The parameter dictionary to modify
         * @param types The CJK character types to prioritize
         */
        @Suppress("UNCHECKED_CAST")
        fun styleCjkCharacterPriority(parameters: MutableMap<String, Any>, types: List<CjkCharacterType>) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            // The whole list is converted in one call and stored under "types". The order of the
            // list is kept as the caller gave it, which is what gives each CJK type its priority.
            val typeList = StarXpandCommandParameterConverter.convert(types)
            contents.add(mutableMapOf(
                "method" to "Style.CjkCharacterPriority",
                "parameter" to mutableMapOf("types" to typeList)))
        }

        /**
         * Sets the font type for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param type The font type to use
         */
        @Suppress("UNCHECKED_CAST")
        fun styleFont(parameters: MutableMap<String, Any>, type: FontType) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.Font",
                "parameter" to mutableMapOf(
                    "type" to StarXpandCommandParameterConverter.convert(type))))
        }

        /**
         * Adjusts horizontal position by the specified amount.
         * 
         * @param parameters The parameter dictionary to modify
         * @param position The horizontal position adjustment
         */
        @Suppress("UNCHECKED_CAST")
        fun styleHorizontalPositionBy(parameters: MutableMap<String, Any>, position: Double) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.HorizontalPositionBy",
                "parameter" to mutableMapOf("position" to position)))
        }

        /**
         * Sets the horizontal position to the specified absolute position.
         * 
         * @param parameters The parameter dictionary to modify
         * @param position The absolute horizontal position
         */
        @Suppress("UNCHECKED_CAST")
        fun styleHorizontalPositionTo(parameters: MutableMap<String, Any>, position: Double) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.HorizontalPositionTo",
                "parameter" to mutableMapOf("position" to position)))
        }

        /**
         * Sets horizontal tab positions.
         * 
         * @param parameters The parameter dictionary to modify
         * @param positions The tab positions
         */
        @Suppress("UNCHECKED_CAST")
        fun styleHorizontalTabPositions(parameters: MutableMap<String, Any>, positions: List<Int>) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            // The positions list is stored by reference and is not copied, so changing the
            // caller's list later also changes this entry.
            contents.add(mutableMapOf(
                "method" to "Style.HorizontalTabPositions",
                "parameter" to mutableMapOf("positions" to positions)))
        }

        /**
         * Sets the international character type for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param type The international character type to use
         */
        @Suppress("UNCHECKED_CAST")
        fun styleInternationalCharacter(parameters: MutableMap<String, Any>, type: InternationalCharacterType) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.InternationalCharacter",
                "parameter" to mutableMapOf(
                    "type" to StarXpandCommandParameterConverter.convert(type))))
        }

        /**
         * Sets the inverted text style for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param enabled Whether inverted text should be enabled
         */
        @Suppress("UNCHECKED_CAST")
        fun styleInvert(parameters: MutableMap<String, Any>, enabled: Boolean) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf("method" to "Style.Invert",
                "parameter" to mutableMapOf("enable" to enabled)))
        }

        /**
         * Sets the line spacing for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param height The line spacing height
         */
        @Suppress("UNCHECKED_CAST")
        fun styleLineSpace(parameters: MutableMap<String, Any>, height: Double) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.LineSpace",
                "parameter" to mutableMapOf("height" to height)))
        }

        /**
         * Sets the character magnification for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The magnification parameter specifying width and height scaling
         */
        @Suppress("UNCHECKED_CAST")
        fun styleMagnification(parameters: MutableMap<String, Any>, parameter: MagnificationParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val width = parameter.width
            val height = parameter.height
            contents.add(mutableMapOf(
                "method" to "Style.Magnification",
                "parameter" to mutableMapOf(
                    "width" to width,
                    "height" to height)))
        }

        /**
         * Sets the page mode area; the entry is inserted at the start of the contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The page mode area parameter specifying area properties
         */
        @Suppress("UNCHECKED_CAST")
        fun stylePageModeArea(parameters: MutableMap<String, Any>, parameter: PageModeAreaParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val x = parameter.x
            val y = parameter.y
            val width = parameter.width
            val height = parameter.height
            // This entry is inserted at index 0 instead of appended, so the area always comes
            // before everything already in the list, wherever in the sequence it is called. If it
            // is called again, the newer area goes in front of the earlier one, and both stay in
            // the list.
            contents.add(0, mutableMapOf(
                "method" to "Style.PageMode.Area",
                "parameter" to mutableMapOf(
                    "x" to x,
                    "y" to y,
                    "width" to width,
                    "height" to height)))
        }

        /**
         * Sets the print direction for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param direction The print direction to use
         */
        @Suppress("UNCHECKED_CAST")
        fun stylePrintDirection(parameters: MutableMap<String, Any>, direction: PageModePrintDirection) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.PrintDirection",
                "parameter" to mutableMapOf(
                    "direction" to StarXpandCommandParameterConverter.convert(direction))))
        }

        /**
         * Sets the second priority character encoding for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param type The character encoding type to use
         */
        @Suppress("UNCHECKED_CAST")
        fun styleSecondPriorityCharacterEncoding(parameters: MutableMap<String, Any>, type: CharacterEncodingType) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.SecondPriorityCharacterEncoding",
                "parameter" to mutableMapOf(
                    "type" to StarXpandCommandParameterConverter.convert(type))))
        }

        /**
         * Sets the underline text style for subsequent printed content.
         * 
         * @param parameters The parameter dictionary to modify
         * @param enabled Whether underline text should be enabled
         */
        @Suppress("UNCHECKED_CAST")
        fun styleUnderLine(parameters: MutableMap<String, Any>, enabled: Boolean) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.UnderLine",
                "parameter" to mutableMapOf("enable" to enabled)))
        }

        /**
         * Adjusts vertical position by the specified amount.
         * 
         * @param parameters The parameter dictionary to modify
         * @param position The vertical position adjustment
         */
        @Suppress("UNCHECKED_CAST")
        fun styleVerticalPositionBy(parameters: MutableMap<String, Any>, position: Double) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.VerticalPositionBy",
                "parameter" to mutableMapOf("position" to position)))
        }

        /**
         * Sets the vertical position to the specified absolute position.
         * 
         * @param parameters The parameter dictionary to modify
         * @param position The absolute vertical position
         */
        @Suppress("UNCHECKED_CAST")
        fun styleVerticalPositionTo(parameters: MutableMap<String, Any>, position: Double) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            contents.add(mutableMapOf(
                "method" to "Style.VerticalPositionTo",
                "parameter" to mutableMapOf("position" to position)))
        }

        /**
         * Adds an image print action to the printer command contents for page mode.
         * 
         * @param parameters The parameter dictionary to modify
         * @param pageModeParameter The page mode image parameter specifying image properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintImage(parameters: MutableMap<String, Any>, pageModeParameter: PageModeImageParameter) {
            // The page mode parameter is turned into a regular image parameter, so both image
            // actions share the same scaling, padding and dithering path. Only width, threshold
            // and diffusion are carried over here; x and y are read separately below.
            val imageParam = ImageParameter(pageModeParameter.image, pageModeParameter.width)
                .setThreshold(pageModeParameter.threshold)
                .setEffectDiffusion(pageModeParameter.effectDiffusion)
            
            // On a non-positive width, this action appends nothing, the same as the regular image
            // action.
            val imageInfo = createAdjustedImageInfo(imageParam) ?: return
            
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val x = pageModeParameter.x
            val y = pageModeParameter.y
            contents.add(mutableMapOf(
                "method" to "Action.Print.PageModeImage",
                "parameter" to mutableMapOf(
                    "source" to imageInfo.first,
                    "x" to x,
                    "y" to y,
                    "width" to imageInfo.second,
                    "height" to imageInfo.third)))
        }

        /**
         * Adds a ruled line print action to the printer command contents.
         * 
         * @param parameters The parameter dictionary to modify
         * @param parameter The ruled line parameter specifying line properties
         */
        @Suppress("UNCHECKED_CAST")
        fun actionPrintRuledLine(parameters: MutableMap<String, Any>, parameter: RuledLineParameter) {
            val contents = parameters["contents"] as MutableList<Map<String, Any>>
            val x = parameter.x
            val width = parameter.width
            val thickness = parameter.thickness
            val lineStyle = StarXpandCommandParameterConverter.convert(parameter.lineStyle)

            contents.add(mutableMapOf(
                "method" to "Action.Print.RuledLine",
                "parameter" to mutableMapOf(
                    "x" to x,
                    "width" to width,
                    "thickness" to thickness,
                    "lineStyle" to lineStyle)))
        }

        /**
         * Scales the image to the requested width, pads the width to a multiple of 8,
         * applies diffusion or thresholding and encodes the result.
         * 
         * @return The encoded image with its adjusted width and height, or null if the width is not positive
         */
        private fun createAdjustedImageInfo(parameter: ImageParameter): Triple<String, Int, Int>? {
            // A width of zero or below yields null, and both image actions then return without
            // appending anything, so the contents list is left unchanged rather than receiving an
            // entry with an empty source.
            if (parameter.width <= 0) return null
            
            // Resize image to the specified width and proportionally scale height
            val scaledWidth = parameter.width
            // The source bitmap's own width is the divisor, so a source image of width zero would
            // produce an infinite or undefined factor; only the requested width is checked above.
            val scaleFactor = scaledWidth.toDouble() / parameter.image.width
            // Height keeps the source aspect ratio and is truncated toward zero. For example, a
            // 300 by 200 image scaled to width 576 gives a factor of 1.92 and a height of 384; a 3
            // by 1 image scaled to width 2 gives 0.666 and a height of 0.
            val scaledHeight = (parameter.image.height * scaleFactor).toInt()
            
            // Resize the original image
            var scaledImage = Bitmap.createScaledBitmap(parameter.image, scaledWidth, scaledHeight, false)
            
            // Adjust width to be a multiple of 8
            val adjustedWidth = if (scaledWidth % 8 != 0) scaledWidth + (8 - (scaledWidth % 8)) else scaledWidth
            
            // Create new image with adjusted width if needed
            if (adjustedWidth != scaledWidth) {
                // The padded bitmap is wider than the scaled image, and the extra columns on the
                // right keep the fresh bitmap's initial pixels, because the scaled image is drawn
                // only at the origin. For example, a width of 573 is padded to 576, leaving three
                // extra columns.
                val newImage = Bitmap.createBitmap(adjustedWidth, scaledHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newImage)
                // A null paint draws the scaled pixels unchanged, with no filtering or blending
                // settings applied.
                canvas.drawBitmap(scaledImage, 0f, 0f, null)
                scaledImage = newImage
            }
            
            // Convert to ARGB_8888 format
            val processedImage = scaledImage.copy(Bitmap.Config.ARGB_8888, true)
            
            // Apply dithering or thresholding
            val ditherBitmap = DitherBitmap(processedImage)
            // Diffusion and thresholding are exclusive. When diffusion is enabled, the threshold
            // value is ignored.
            if (parameter.effectDiffusion) {
                ditherBitmap.dither()
            } else {
                ditherBitmap.applyThreshold(parameter.threshold)
            }
            
            // The result is text, so the image can travel inside the string-keyed map like every
            // other parameter value.
            val base64 = ditherBitmap.toBase64()
            
            // The returned width is the padded width, not the requested one, so the printed
            // entry's width may exceed what the caller asked for by up to 7. The height is the
            // scaled height without padding.
            return Triple(
                base64,
                adjustedWidth,
                scaledHeight
            )
        }
    }
}
