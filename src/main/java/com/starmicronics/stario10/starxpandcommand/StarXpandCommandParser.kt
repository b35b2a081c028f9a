/*
 * Converts a StarXpand JSON command string into bytes by passing it, together with emulation and
 * model strings fixed at construction, to a native parser loaded from the StarXpandCommandParser
 * library.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerspec.getModelCode

/**
 * StarXpandCommandParser is responsible for parsing StarXpand commands.
 */
class StarXpandCommandParser internal constructor(emulation: StarPrinterEmulation, model: StarPrinterModel) {

    /**
     * Unknown maps to an empty string. The when must cover every emulation, so a new enum value
     * will not compile until it is mapped here.
     */
    private val emulationStr: String = when (emulation) {
        StarPrinterEmulation.Unknown -> ""
        StarPrinterEmulation.StarPRNT -> "StarPRNT"
        StarPrinterEmulation.StarLine -> "StarLine"
        StarPrinterEmulation.StarGraphic -> "StarGraphic"
        StarPrinterEmulation.EscPos -> "EscPos"
        StarPrinterEmulation.EscPosMobile -> "EscPosMobile"
        StarPrinterEmulation.StarDot -> "StarDot"
    }
    /**
     * getModelCode may return null, which orEmpty turns into an empty string.
     */
    private val modelStr: String = model.getModelCode().orEmpty()

    private external fun parseFromJni(command: String, emulationStr: String, modelStr: String): ByteArray

    fun parse(command: String): List<Byte> {
        // The library is loaded on every call; the JVM ignores repeat loads of an already loaded
        // library. If the library cannot be found, UnsatisfiedLinkError is raised here.
        System.loadLibrary("StarXpandCommandParser")
        return parseFromJni(command, emulationStr, modelStr).toList()
    }
}
