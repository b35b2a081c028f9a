/*
 * Sends analytics to Firebase Analytics. Each event's parameters are copied into a Bundle and
 * logged under the event's name, and user properties are set directly as key/value pairs.
 */
package at.ready2order.pos.features.eventtracker

import app.analytics.AnalyticsEvent
import analytics.EventTracker
import app.analytics.KeyValueProperty
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

class FirebaseEventTracker @Inject constructor(
    private val analytics: FirebaseAnalytics
) : EventTracker {

    /**
     * Tracks an [AnalyticsEvent] to firebase.
     */
    override fun trackEvent(event: AnalyticsEvent) {

        // Every parameter is stored with putString, so all values reach Firebase as strings, and
        // an event with no params logs an empty bundle.
        val bundle = Bundle().apply {
            for ((key, value) in event.params) {
                putString(key, value)
            }
        }

        analytics.logEvent(event.name, bundle)
    }

    override fun trackUserProperty(property: KeyValueProperty) {

        // Key and value are passed through as they are, with no conversion or filtering.
        analytics.setUserProperty(property.key, property.value)
    }
}
