/*
 * Sends errors and a small fixed set of custom keys to Firebase Crashlytics. logException forwards
 * any Throwable it is given. The two static setters check the key against an allowlist for their
 * value type, pass a message to ByteUtils.log, and only then set the key.
 */
package com.fenvevo.base.analytics.reporting;

import app.printer.result.ByteUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

/**
 * Reports to send crash-reporting and diagnostics data to Firebase Crashlytics: https://firebase.google.com/docs/crashlytics
 *
 **/
public class CrashlyticsHelper implements CrashTracker {

    /**
     * These are the allowed key names. The setters' switch cases use these constants, so adding a
     * key needs both a constant and a case.
     */
    public static final String CUSTOM_KEY_RESULT_COUNT = "result_count";
    public static final String CUSTOM_KEY_COUNT = "count";
    public static final String CUSTOM_KEY_IS_CANCELLED = "is_cancelled";

    @Inject
    public CrashlyticsHelper() {

    }

    @Override
    public void logException(final Throwable e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void setCustomKeyBooleanValue(String key, boolean value) {
        // A switch on a String throws NullPointerException for a null key, before any log or
        // Crashlytics call.
        switch (key) {
            case CUSTOM_KEY_IS_CANCELLED:
                break;
            default:
                throw new IllegalStateException("Invalid Crashlytics custom key with boolean value: " +
                        key + ". Do NOT add another key without public discussion, there is a limit of 64 keys and they cannot be deleted");
        }
        ByteUtils.log("Sending Crashlytics custom key: " + key + " with value: " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setCustomKeyIntValue(String key, int value) {
        switch (key) {
            // Only result_count and count pass. setCustomKeyIntValue("count", 3) logs and sends 3,
            // while "is_cancelled" throws here even though the boolean setter accepts it.
            case CUSTOM_KEY_RESULT_COUNT:
            case CUSTOM_KEY_COUNT:
                break;
            default:
                throw new IllegalStateException("Invalid Crashlytics custom key with int value: " +
                        key + ". Do NOT add another key without public discussion, there is a limit of 64 keys and they cannot be deleted");
        }
        ByteUtils.log("Sending Crashlytics custom key: " + key + " with value: " + value);

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
}
