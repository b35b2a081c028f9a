package printer.sunmi

/**
 * The broadcasts the Sunmi printer service sends about the printer, by code (1..13); the
 * receiver treats codes 2, 3, 4, 6, 7, 8, 12 and 13 as errors.
 */
object IntentAction {
    /**
     * Position plus one is the code; spell each name exactly as the service broadcasts it.
     */
    private val actions = listOf(
        "INIT_ACTION",
        "ERROR_ACTION",
        "OUT_OF_PAPER_ACTION",
        "OVER_HEATING_ACITON",
        "NORMAL_ACTION",
        "COVER_OPEN_ACTION",
        "COVER_ERROR_ACTION",
        "KNIFE_ERROR_1_ACTION",
        "NORMAL_HEATING_ACITON",
        "FIRMWARE_UPDATING_ACITON",
        "BLACKLABEL_NON_EXISTENT_ACITON",
        "KNIFE_ERROR_2_ACTION",
        "PRINTER_NON_EXISTENT_ACITON",
    )

    fun intValues(): IntArray = IntArray(actions.size) { it + 1 }

    /**
     * code must be 1..13; anything else throws IndexOutOfBoundsException.
     */
    fun actionOf(code: Int): String = "woyou.aidlservice.jiuv5." + actions[code - 1]

    /**
     * Unknown codes give text such as UNKNOWN_14 instead of throwing.
     */
    fun describe(code: Int): String = actions.getOrElse(code - 1) { "UNKNOWN_$code" }
}
