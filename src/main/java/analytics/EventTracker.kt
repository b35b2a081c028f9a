package analytics

import app.analytics.AnalyticsEvent
import app.analytics.KeyValueProperty

/** Sends analytics events and user properties to a tracking backend. */
interface EventTracker {
    /**
     * Called once per event; nothing here batches or deduplicates events.
     */
    fun trackEvent(event: AnalyticsEvent)

    fun trackUserProperty(property: KeyValueProperty)
}
