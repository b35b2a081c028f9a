package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * The step the troubleshooting screen opens with.
 */
enum class TroubleshootingStep {
    /**
     * There is one constant per Navigation show method.
     */
    READER_SELECTION,
    READER_NOT_FOUND,
    BT_RESET_OPTION,
    BT_CONNECTION_FAILURE,
}
