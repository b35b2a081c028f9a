/*
 * Lists the Bixolon printer models as `PrinterModelType` entries, each paired with its label.
 * `Finder.fromLabel` maps a device name back to a model. It first looks for an entry whose label
 * equals the name exactly. If none matches, it falls back by name prefix or throws.
 */
package app.printer.jpos

import app.printer.PrinterModelType

/**
 * Each label is compared case-sensitively in `fromLabel`, so spellings such as "SRP-350plusIII"
 * with lowercase "plus" must be matched exactly.
 */
enum class BixolonModel(val label: String) : PrinterModelType<BixolonModel> {
    SPP_100II("SPP-100II"),
    SPP_R200("SPP-R200"),
    SPP_R210("SPP-R210"),
    SPP_R215("SPP-R215"),
    SPP_R220("SPP-R220"),
    SPP_R200II("SPP-R200II"),
    SPP_R200III("SPP-R200III"),
    SPP_C200("SPP-C200"),
    SPP_C300("SPP-C300"),
    SPP_R310("SPP-R310"),
    SPP_R318("SPP-R318"),
    SPP_R300("SPP-R300"),
    SPP_R400("SPP-R400"),
    SPP_R410("SPP-R410"),
    SPP_R418("SPP-R418"),
    SRP_350IIOBE("SRP-350IIOBE"),
    SRP_350III("SRP-350III"),
    SRP_352III("SRP-352III"),
    SRP_350PLUSIII("SRP-350plusIII"),
    SRP_352PLUSIII("SRP-352plusIII"),
    SRP_350V("SRP-350V"),
    SRP_352V("SRP-352V"),
    SRP_350PLUSV("SRP-350plusV"),
    SRP_352PLUSV("SRP-352plusV"),
    STP_103III("STP-103III"),
    SRP_380("SRP-380"),
    SRP_382("SRP-382"),
    SRP_383("SRP-383"),
    SRP_340II("SRP-340II"),
    SRP_342II("SRP-342II"),
    SRP_Q200("SRP-Q200"),
    SRP_Q300("SRP-Q300"),
    SRP_Q302("SRP-Q302"),
    SRP_QE300("SRP-QE300"),
    SRP_QE302("SRP-QE302"),
    SRP_E300("SRP-E300"),
    SRP_E302("SRP-E302"),
    SRP_B300("SRP-B300"),
    SRP_330II("SRP-330II"),
    SRP_332II("SRP-332II"),
    SRP_330III("SRP-330III"),
    SRP_332III("SRP-332III"),
    SRP_S200("SRP-S200"),
    SRP_S300("SRP-S300"),
    SRP_S320("SRP-S320"),
    SRP_S3000("SRP-S3000"),
    SRP_F310("SRP-F310"),
    SRP_F312("SRP-F312"),
    SRP_F310II("SRP-F310II"),
    SRP_F312II("SRP-F312II"),
    SRP_F313II("SRP-F313II"),
    SRP_275III("SRP-275III"),
    BK3_2("BK3-2"),
    BK3_3("BK3-3"),
    SMB6350("SMB6350"),
    /**
     * This label has a space instead of a hyphen, so "SLP-X-Series" would not match it.
     */
    SLP_X_SERIES("SLP X-Series"),
    SLP_DX420("SLP-DX420"),
    SPP_L410II("SPP-L410II"),
    XM7_40("XM7-40");

    companion object Finder {
        /**
         * Tracing a few names: "SPP-R310" returns SPP_R310; "BIXO-0042" matches no label and
         * returns SPP_R200II; "spp-r310" matches no label and no prefix, so it throws
         * NoSuchElementException.
         */
        fun fromLabel(name: String) =
            values().firstOrNull { it.label == name } ?: when {
                // device names without a known label fall back to SPP-R200II
                name.startsWith("BIXO-") || name.startsWith("Geraet Nr") ->
                    SPP_R200II
                else ->
                    throw NoSuchElementException("No such Bixolon model: $name")
            }
    }
}
