/*
 * Collects page-mode drawing and style commands into an ordered map tagged with the PageMode
 * category. Apart from the two add methods, each method passes this builder's own parameters map
 * to the matching PrinterBaseBuilder function, which records the command, and then returns this
 * builder for chaining. The add methods nest another PageModeBuilder by appending a snapshot of
 * its map, so a page can be assembled from child builders whose commands sit at the point where
 * they were inserted.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.printer.BarcodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.FontType
import com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.PageModeAreaParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeImageParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRectangleParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRuledLineParameter
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Parameter
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeParameter

class PageModeBuilder {
    /**
     * The LinkedHashMap keeps keys in insertion order. Contents starts empty and grows, in call
     * order, as commands and nested builders are appended.
     */
    internal val parameters: LinkedHashMap<String, Any> = linkedMapOf(
        "category" to "PageMode",
        "contents" to mutableListOf<LinkedHashMap<String, Any>>()
    )

    fun actionPrintBarcode(parameter: BarcodeParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintBarcode(parameters, parameter)
        return this
    }

    /**
     * Takes PageModeImageParameter rather than the ImageParameter that PrinterBuilder uses for its
     * own image action.
     */
    fun actionPrintImage(parameter: PageModeImageParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintImage(parameters, parameter)
        return this
    }

    fun actionPrintPdf417(parameter: Pdf417Parameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintPdf417(parameters, parameter)
        return this
    }

    fun actionPrintQRCode(parameter: QRCodeParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintQRCode(parameters, parameter)
        return this
    }

    /**
     * Rectangles are offered only by this builder. It and actionPrintRuledLine take page-mode
     * parameter types rather than the RuledLineParameter that PrinterBuilder uses.
     */
    fun actionPrintRectangle(parameter: PageModeRectangleParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintRectangle(parameters, parameter)
        return this
    }

    fun actionPrintRuledLine(parameter: PageModeRuledLineParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintRuledLine(parameters, parameter)
        return this
    }

    fun actionPrintText(content: String): PageModeBuilder {
        PrinterBaseBuilder.actionPrintText(parameters, content)
        return this
    }

    /**
     * toMap copies only the top level of the child's map. Its contents list is the same object, so
     * commands added to the child after this call still appear here, while top-level keys later
     * set on the child do not.
     */
    fun add(builder: PageModeBuilder): PageModeBuilder {
        @Suppress("UNCHECKED_CAST")
        (parameters["contents"] as MutableList<Any>).add(builder.parameters.toMap())
        return this
    }

    /**
     * The area style is written into the child's own map before the snapshot is taken. Reversing
     * the two steps would leave the area out of the nested entry. Because the child's map itself
     * is passed to stylePageModeArea, whatever it records remains on the child after this call.
     */
    fun addPageMode(parameter: PageModeAreaParameter, builder: PageModeBuilder): PageModeBuilder {
        PrinterBaseBuilder.stylePageModeArea(builder.parameters, parameter)
        @Suppress("UNCHECKED_CAST")
        (parameters["contents"] as MutableList<Any>).add(builder.parameters.toMap())
        return this
    }

    fun styleBold(enable: Boolean): PageModeBuilder {
        PrinterBaseBuilder.styleBold(parameters, enable)
        return this
    }

    /**
     * No range check is done here; the width goes to PrinterBaseBuilder unchanged, and the same
     * holds for the other numeric style values.
     */
    fun styleCharacterSpace(width: Double): PageModeBuilder {
        PrinterBaseBuilder.styleCharacterSpace(parameters, width)
        return this
    }

    fun styleCjkCharacterPriority(types: List<CjkCharacterType>): PageModeBuilder {
        PrinterBaseBuilder.styleCjkCharacterPriority(parameters, types)
        return this
    }

    fun styleFont(type: FontType): PageModeBuilder {
        PrinterBaseBuilder.styleFont(parameters, type)
        return this
    }

    fun styleHorizontalPositionBy(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleHorizontalPositionBy(parameters, position)
        return this
    }

    fun styleHorizontalPositionTo(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleHorizontalPositionTo(parameters, position)
        return this
    }

    fun styleHorizontalTabPositions(positions: List<Int>): PageModeBuilder {
        PrinterBaseBuilder.styleHorizontalTabPositions(parameters, positions)
        return this
    }

    fun styleInternationalCharacter(type: InternationalCharacterType): PageModeBuilder {
        PrinterBaseBuilder.styleInternationalCharacter(parameters, type)
        return this
    }

    fun styleInvert(enable: Boolean): PageModeBuilder {
        PrinterBaseBuilder.styleInvert(parameters, enable)
        return this
    }

    fun styleLineSpace(height: Double): PageModeBuilder {
        PrinterBaseBuilder.styleLineSpace(parameters, height)
        return this
    }

    fun styleMagnification(parameter: MagnificationParameter): PageModeBuilder {
        PrinterBaseBuilder.styleMagnification(parameters, parameter)
        return this
    }

    /**
     * Print direction is offered only by this builder; PrinterBuilder has no counterpart.
     */
    fun stylePrintDirection(direction: PageModePrintDirection): PageModeBuilder {
        PrinterBaseBuilder.stylePrintDirection(parameters, direction)
        return this
    }

    fun styleSecondPriorityCharacterEncoding(type: CharacterEncodingType): PageModeBuilder {
        PrinterBaseBuilder.styleSecondPriorityCharacterEncoding(parameters, type)
        return this
    }

    fun styleUnderLine(enable: Boolean): PageModeBuilder {
        PrinterBaseBuilder.styleUnderLine(parameters, enable)
        return this
    }

    /**
     * Vertical positioning, both this and styleVerticalPositionTo, is offered only by the
     * page-mode builder; PrinterBuilder has no vertical position methods.
     */
    fun styleVerticalPositionBy(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleVerticalPositionBy(parameters, position)
        return this
    }

    fun styleVerticalPositionTo(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleVerticalPositionTo(parameters, position)
        return this
    }
}
