/*
 * Callbacks that receive a TerminalType when the mode changes and an AppVisibility on a mode
 * error.
 */
package app.mode;

import app.device.AppVisibility;
import app.device.TerminalType;

public interface ModeEventListener {
    void onModeChanged(TerminalType type);

    void onModeError(AppVisibility visibility);
}
