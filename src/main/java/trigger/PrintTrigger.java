/*
 * Causes passed to onTrigger, naming what started a printing trigger.
 */
package trigger;

public enum PrintTrigger {
    PRINTING_ENABLED,
    WEB_VIEW_RELOAD,
    WEB_APP_DIRECT_PRINT,
    WEB_APP_POLL,
    PUSH_SUBSCRIBED,
    PUSH_RECEIVED,
    TIMER,
    CATCH_LEFTOVER,
    RETRY_AFTER_FAILURE,
    APP_IN_FOREGROUND,
}
