package app.appmode

import app.device.AppVisibility
import app.device.TerminalType

/**
 * Takes the app mode set by the web app and the activity's visibility.
 */
interface AppModeStore {
    /**
     * Takes the mode as a TerminalType value.
     */
    fun setAppMode(appMode: TerminalType)

    fun setVisibility(visibility: AppVisibility)
}
