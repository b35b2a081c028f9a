/*
 * Detects a burst of location settings checks on the main thread. The first report after a quiet
 * period resets the counter and posts a delayed message that holds the check callback; reports
 * arriving while that message is still pending only increase the counter. When the message runs
 * thirty seconds later, it sends a malfunction event to analytics if at least thirty further
 * reports were counted.
 */
package com.fenvevo.merchant.reader.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvevo.merchant.reader.tracking.AppMonitoringTracking;

import common.platform.services.AnalyticsTracker;

import shared.diagnostics.logging.Logger;

import javax.inject.Inject;

public class LocationServicesHealthTracker {

    private final AnalyticsTracker mAnalyticsTracker;
    private final Handler mAvailabilityCheckingInvocationsHandler = new Handler(Looper.getMainLooper());
    private int mAvailabilityInvocationsCounter = 0;
    private static final int AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD = 30;
    /**
     * The what value lets hasMessages tell whether the counting window is still open.
     */
    private static final int AVAILABILITY_CHECK_MESSAGE = 42;
    private final Runnable mAvailabilityCheckCounterCallback = new Runnable() {

        @Override
        public void run() {
            // The opening report is not counted, so reaching 30 takes 31 reports within the
            // window.
            if (mAvailabilityInvocationsCounter >= AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD) {
                Logger.log("Availability check malfunction threshold reached (actual invocations: "
                        + mAvailabilityInvocationsCounter + "). Reporting failure");
                AppMonitoringTracking.trackLocationServicesMalfunction(mAnalyticsTracker,
                        "Availability check malfunction threshold reached");
            }

        }
    };
    private static final int AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS = 30 * 1000; //30s

    @Inject
    public LocationServicesHealthTracker(final AnalyticsTracker tracker) {
        mAnalyticsTracker = tracker;
    }

    public void reportCheckingLocationServices() {
        // A pending message means a window is open; otherwise this report opens a new one and
        // restarts the count at zero.
        if (mAvailabilityCheckingInvocationsHandler.hasMessages(AVAILABILITY_CHECK_MESSAGE)) {
            mAvailabilityInvocationsCounter++;
        } else {
            mAvailabilityInvocationsCounter = 0;
            // The runnable becomes the message callback, so the handler runs it when the message
            // is delivered, ending the window.
            final Message msg = Message.obtain(mAvailabilityCheckingInvocationsHandler,
                    mAvailabilityCheckCounterCallback);
            msg.what = AVAILABILITY_CHECK_MESSAGE;
            mAvailabilityCheckingInvocationsHandler.sendMessageDelayed(msg,
                    AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS);
        }
    }
}
