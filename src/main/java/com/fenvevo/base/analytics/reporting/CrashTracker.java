package com.fenvevo.base.analytics.reporting;

/**
 * Reports non-fatal exceptions to the crash reporter.
 */
public interface CrashTracker {
    /**
     * Meant for errors the app survives; the call does not end the app.
     */
    void logException(Throwable e);
}
