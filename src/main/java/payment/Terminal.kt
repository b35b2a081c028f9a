package payment

/** The payment terminal side of the main screen. */
interface Terminal {
    /** The screen that hosts the terminal's dialogs. */
    interface TerminalCallbacks
}
