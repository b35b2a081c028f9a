/*
 * Reasons that can trigger a sync, exchanged as GraphQL enum values whose wire strings getRawValue
 * returns unchanged.
 */
package printer.delegation;

import com.apollographql.apollo.api.EnumValue;

public enum SyncReason implements EnumValue {
    REASON_INITIAL("REASON_INITIAL"),
    REASON_WEBVIEW_RELOAD("REASON_WEBVIEW_RELOAD"),
    REASON_CATCH_UP("REASON_CATCH_UP"),
    REASON_PUSH_MESSAGE_RECEIVED("REASON_PUSH_MESSAGE_RECEIVED"),
    REASON_PUSH_SERVER_CONNECTED("REASON_PUSH_SERVER_CONNECTED"),
    REASON_PUSH_CHANNEL_SUBSCRIBED("REASON_PUSH_CHANNEL_SUBSCRIBED"),
    REASON_LONG_POLLING("REASON_LONG_POLLING"),
    REASON_WEB_APP_IPC("REASON_WEB_APP_IPC"),
    REASON_APP_IN_FOREGROUND("REASON_APP_IN_FOREGROUND"),
    REASON_DEVICE_WAKE_UP("REASON_DEVICE_WAKE_UP"),
    REASON_ENVIRONMENT_CHANGED("REASON_ENVIRONMENT_CHANGED"),
    REASON_INTERNET_CONNECTION_RESTORED("REASON_INTERNET_CONNECTION_RESTORED"),
    REASON_OTHER("REASON_OTHER"),
    /**
     * The only constant without the REASON_ prefix, so code that filters or parses by that prefix
     * skips it.
     */
    UNKNOWN__("UNKNOWN__"),
    ;

    /**
     * Matches the constant's name in every case; renaming a constant does not change this string,
     * and only the string is exchanged.
     */
    public final String wireValue;

    SyncReason(String wireValue) {
        this.wireValue = wireValue;
    }

    @Override
    public final String getRawValue() {
        return wireValue;
    }
}
