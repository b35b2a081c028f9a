/*
 * Holds a terminal type and app visibility; the default is cash register with OTHER visibility.
 */
package app.device

data class ModeState(val app: TerminalType, val foreground: AppVisibility) {
    companion object {
        @JvmField
        val defaultState = ModeState(TerminalType.CASH_REGISTER, AppVisibility.OTHER)
    }
}
