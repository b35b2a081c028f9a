package com.starmicronics.stario10

/**
 * The command language a Star printer speaks.
 */
enum class StarPrinterEmulation {
    /**
     * Unknown stands for an emulation that none of the other entries names.
     */
    Unknown,
    StarLine,
    StarDot,
    StarGraphic,
    StarPRNT,
    EscPos,
    EscPosMobile,
}
