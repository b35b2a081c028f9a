/*
 * Maps the model names that Star firmware reports to the StarIO model, the emulation (command
 * language) and the port settings string used for each printer family, and marks which families
 * can report a serial number. fromName trims the reported name and returns the first entry, in
 * declaration order, with any name that the reported name starts with, ignoring case. Entry order
 * therefore decides the family whenever names from two entries could both match.
 */
package app.printer.star

import app.printer.PrinterModelType
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel

/**
 * Star models the driver knows, by the model names their firmware reports.
 */
enum class PrinterModel(
    val modelNames: List<String>,
    val starModel: StarPrinterModel,
    val emulation: StarPrinterEmulation,
    val portSettings: String,
    val supportsSerialNumber: Boolean,
) : PrinterModelType<PrinterModel> {
    TSP100(listOf("TSP143IIIW", "TSP143IIILAN", "TSP143IIIBI", "TSP143IIIU", "TSP100IIIW", "TSP100IIILAN", "TSP100IIIBI", "TSP100IIIU", "TSP143", "TSP100"), StarPrinterModel.TSP100IIILAN, StarPrinterEmulation.StarLine, "", true),
    TSP100IV(listOf("TSP143IV", "TSP100IV"), StarPrinterModel.TSP100IV, StarPrinterEmulation.StarPRNT, "", true),
    TSP650II(listOf("TSP654II", "TSP650II", "TSP654"), StarPrinterModel.TSP650II, StarPrinterEmulation.StarLine, "", true),
    TSP700II(listOf("TSP743II", "TSP700II", "TSP743"), StarPrinterModel.TSP700II, StarPrinterEmulation.StarLine, "", true),
    TSP800II(listOf("TSP847II", "TSP800II", "TSP847"), StarPrinterModel.TSP800II, StarPrinterEmulation.StarLine, "", true),
    SP700(listOf("SP742", "SP712", "SP700"), StarPrinterModel.SP700, StarPrinterEmulation.StarDot, "", false),
    MPOP(listOf("POP10", "mPOP"), StarPrinterModel.mPOP, StarPrinterEmulation.StarPRNT, "", true),
    MC_PRINT2(listOf("MCP20", "MCP21", "mC-Print2"), StarPrinterModel.mC_Print2, StarPrinterEmulation.StarPRNT, "", true),
    MC_PRINT3(listOf("MCP30", "MCP31", "mC-Print3"), StarPrinterModel.mC_Print3, StarPrinterEmulation.StarPRNT, "", true),
    /**
     * The SM-S and SM-T entries pass "mini" as port settings and use EscPosMobile. SM-L200 passes
     * "Portable". None of the mobile entries report a serial number.
     */
    SM_S210I(listOf("SM-S210i", "SM-S220i"), StarPrinterModel.SM_S210i, StarPrinterEmulation.EscPosMobile, "mini", false),
    SM_S230I(listOf("SM-S230i"), StarPrinterModel.SM_S230i, StarPrinterEmulation.EscPosMobile, "mini", false),
    SM_T300I(listOf("SM-T300i", "SM-T300"), StarPrinterModel.SM_T300i, StarPrinterEmulation.EscPosMobile, "mini", false),
    SM_T400I(listOf("SM-T400i"), StarPrinterModel.SM_T400i, StarPrinterEmulation.EscPosMobile, "mini", false),
    SM_L200(listOf("SM-L200"), StarPrinterModel.SM_L200, StarPrinterEmulation.StarPRNT, "Portable", false),
    ;

    companion object {
        /**
         * The firmware's model name may carry a suffix such as " (STR_T-001)"; only its start is
         * compared.
         */
        fun fromName(name: String): PrinterModel? {
            val trimmed = name.trim()
            // Example: "TSP654II (STR_T-001)" matches no TSP100 or TSP100IV name, then starts with
            // "TSP654II", so TSP650II is returned. "mpop" matches "mPOP" because case is ignored.
            // A blank name, or a name that no entry's names start, yields null.
            return entries.firstOrNull { model -> model.modelNames.any { trimmed.startsWith(it, ignoreCase = true) } }
        }
    }
}
