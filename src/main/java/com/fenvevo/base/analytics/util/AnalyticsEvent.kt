package com.fenvevo.base.analytics.util

import android.os.Bundle

/**
 * A type that can be tracked with [AnalyticsEventTracker.trackEvent].
 * Implement this interface on model classes to attach analytics data to them.
 */
interface AnalyticsEvent {
    /**
     * The name of the event to track.
     */
    val name: String

    /**
     * The parameters to include in the tracked event.
     */
    val params: Bundle? get() = null
}
