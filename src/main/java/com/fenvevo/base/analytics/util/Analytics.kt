package com.fenvevo.base.analytics.util

import android.os.Bundle
import com.fenvevo.analyticskit.AnalyticsEventTracker

/**
 * Tracks the event with the given [eventName].
 */
fun AnalyticsEventTracker.trackEvent(eventName: String) {
    trackEvent(event = eventName, params = null)
}

/**
 * Tracks an event using the [AnalyticsEvent.name] and [AnalyticsEvent.params] from the given [AnalyticsEvent].
 */
fun AnalyticsEventTracker.trackEvent(event: AnalyticsEvent) {
    trackEvent(event = event.name, params = event.params)
}

/**
 * Tracks the event with the given [eventName], passing [source] and [item] as parameters.
 */
fun AnalyticsEventTracker.trackEvent(eventName: String, source: String, item: String) {
    // The source and item names are fixed here, so callers of this overload always produce the
    // same parameter keys.
    trackEvent(
        event = eventName,
        params = Bundle().apply {
            param(name = PARAM_SOURCE, value = source)
            param(name = PARAM_ITEM, value = item)
        },
    )
}

private const val PARAM_SOURCE = "source"
private const val PARAM_ITEM = "item"

/**
 * Tracks an event with the given [eventName] and its associated parameters, filled with [fillParams].
 */
fun AnalyticsEventTracker.trackEvent(eventName: String, fillParams: Bundle.() -> Unit) {
    // fillParams runs on a new, empty Bundle, so parameters never leak from one event to another.
    trackEvent(
        event = eventName,
        params = Bundle().apply(fillParams),
    )
}
