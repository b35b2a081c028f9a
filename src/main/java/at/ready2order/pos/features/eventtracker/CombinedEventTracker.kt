/*
 * Implements EventTracker by forwarding each event and user property unchanged to the injected
 * FirebaseEventTracker, which is its only destination.
 */
package at.ready2order.pos.features.eventtracker

import app.analytics.AnalyticsEvent
import analytics.EventTracker
import app.analytics.KeyValueProperty
import javax.inject.Inject

class CombinedEventTracker @Inject constructor(private val firebase: FirebaseEventTracker) : EventTracker {

    /**
     * Tracks an [AnalyticsEvent].
     */
    override fun trackEvent(event: AnalyticsEvent) {

        firebase.trackEvent(event)
    }

    override fun trackUserProperty(property: KeyValueProperty) {

        firebase.trackUserProperty(property)
    }
}
