package com.fenvevo.merchant.reader.models

/**
 * A card reader; [Type] names the reader models the SDK knows.
 */
class Reader {
    /**
     * The declaration order fixes each constant's ordinal.
     */
    enum class Type {
        PIN_PLUS,
        PIN_PLUS_LITE,
        PIN_PLUS_CLESS,
        AIR,
        AIR_LITE,
        SOLO,
        SOLO_UL,
        THREE_G,
    }
}
