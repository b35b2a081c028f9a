/*
 * Records line-printer commands into an ordered map tagged with the Printer category: cuts, feeds,
 * printed content and text styles. Each command method passes this builder's parameters map to the
 * matching PrinterBaseBuilder function and returns the builder so calls chain. It shares that
 * helper with PageModeBuilder, so the same style call produces the same entry in either builder.
 * Other PrinterBuilders can be nested with add. A PageModeBuilder can be embedded with
 * addPageMode, which first styles the child's area and then appends a snapshot of it.
 */
package com.starmicronics.stario10.starxpandcommand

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
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Parameter
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.RuledLineParameter

class PrinterBuilder {
    /**
     * Insertion order of the LinkedHashMap keeps the category ahead of contents. The contents list
     * grows, in call order, as commands and nested builders are appended.
     */
    internal val parameters: LinkedHashMap<String, Any> = linkedMapOf(
        "category" to "Printer",
        "contents" to mutableListOf<LinkedHashMap<String, Any>>()
    )

    fun actionCut(type: CutType): PrinterBuilder {
        PrinterBaseBuilder.actionCut(parameters, type)
        return this
    }

    /**
     * actionFeed takes a Double height, while actionFeedLine takes an Int count of lines. Neither
     * exists on PageModeBuilder.
     */
    fun actionFeed(height: Double): PrinterBuilder {
        PrinterBaseBuilder.actionFeed(parameters, height)
        return this
    }

    fun actionFeedLine(lines: Int): PrinterBuilder {
        PrinterBaseBuilder.actionFeedLine(parameters, lines)
        return this
    }

    fun actionPrintBarcode(parameter: BarcodeParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintBarcode(parameters, parameter)
        return this
    }

    /**
     * Uses ImageParameter, whereas the page-mode builder's image action takes
     * PageModeImageParameter.
     */
    fun actionPrintImage(parameter: ImageParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintImage(parameters, parameter)
        return this
    }

    /**
     * Logo printing is offered only by this builder, not by PageModeBuilder.
     */
    fun actionPrintLogo(parameter: LogoParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintLogo(parameters, parameter)
        return this
    }

    fun actionPrintPdf417(parameter: Pdf417Parameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintPdf417(parameters, parameter)
        return this
    }

    fun actionPrintQRCode(parameter: QRCodeParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintQRCode(parameters, parameter)
        return this
    }

    fun actionPrintRuledLine(parameter: RuledLineParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintRuledLine(parameters, parameter)
        return this
    }

    fun actionPrintText(content: String): PrinterBuilder {
        PrinterBaseBuilder.actionPrintText(parameters, content)
        return this
    }

    /**
     * toMap copies only the top level of the child's map. The child's contents list stays the same
     * object, so commands added to the child later still appear in this entry, while top-level
     * keys set on it later do not.
     */
    fun add(builder: PrinterBuilder): PrinterBuilder {
        @Suppress("UNCHECKED_CAST")
        (parameters["contents"] as MutableList<Any>).add(builder.parameters.toMap())
        return this
    }

    /**
     * The area style must be written into the child's map before the snapshot; done afterwards,
     * the nested entry would lack the area. The child's own map is passed to stylePageModeArea, so
     * whatever it records stays on the child after this call.
     */
    fun addPageMode(parameter: PageModeAreaParameter, builder: PageModeBuilder): PrinterBuilder {
        PrinterBaseBuilder.stylePageModeArea(builder.parameters, parameter)
        @Suppress("UNCHECKED_CAST")
        (parameters["contents"] as MutableList<Any>).add(builder.parameters.toMap())
        return this
    }

    /**
     * Alignment is offered only by this builder, not by PageModeBuilder.
     */
    fun styleAlignment(position: Alignment): PrinterBuilder {
        PrinterBaseBuilder.styleAlignment(parameters, position)
        return this
    }

    fun styleBold(enable: Boolean): PrinterBuilder {
        PrinterBaseBuilder.styleBold(parameters, enable)
        return this
    }

    /**
     * No range check happens here; the width is passed to PrinterBaseBuilder as given, like the
     * other numeric style values.
     */
    fun styleCharacterSpace(width: Double): PrinterBuilder {
        PrinterBaseBuilder.styleCharacterSpace(parameters, width)
        return this
    }

    fun styleCjkCharacterPriority(types: List<CjkCharacterType>): PrinterBuilder {
        PrinterBaseBuilder.styleCjkCharacterPriority(parameters, types)
        return this
    }

    fun styleFont(type: FontType): PrinterBuilder {
        PrinterBaseBuilder.styleFont(parameters, type)
        return this
    }

    fun styleHorizontalPositionBy(position: Double): PrinterBuilder {
        PrinterBaseBuilder.styleHorizontalPositionBy(parameters, position)
        return this
    }

    fun styleHorizontalPositionTo(position: Double): PrinterBuilder {
        PrinterBaseBuilder.styleHorizontalPositionTo(parameters, position)
        return this
    }

    fun styleHorizontalTabPositions(positions: List<Int>): PrinterBuilder {
        PrinterBaseBuilder.styleHorizontalTabPositions(parameters, positions)
        return this
    }

    fun styleInternationalCharacter(type: InternationalCharacterType): PrinterBuilder {
        PrinterBaseBuilder.styleInternationalCharacter(parameters, type)
        return this
    }

    fun styleInvert(enable: Boolean): PrinterBuilder {
        PrinterBaseBuilder.styleInvert(parameters, enable)
        return this
    }

    fun styleLineSpace(height: Double): PrinterBuilder {
        PrinterBaseBuilder.styleLineSpace(parameters, height)
        return this
    }

    fun styleMagnification(parameter: MagnificationParameter): PrinterBuilder {
        PrinterBaseBuilder.styleMagnification(parameters, parameter)
        return this
    }

    fun styleSecondPriorityCharacterEncoding(types: CharacterEncodingType): PrinterBuilder {
        PrinterBaseBuilder.styleSecondPriorityCharacterEncoding(parameters, types)
        return this
    }

    fun styleUnderLine(enable: Boolean): PrinterBuilder {
        PrinterBaseBuilder.styleUnderLine(parameters, enable)
        return this
    }
}
