package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * Where the troubleshooting screen was opened from.
 */
enum class TroubleshootingCaller {
    /**
     * The caller is passed to the selection and not-found steps through Navigation.
     */
    CHECKOUT,
    CARD_READER_SETUP,
}
