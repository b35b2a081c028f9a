/*
 * Forwards reader events, exceptions and metrics to the provider qualified with
 * @ReaderObservability. Tag maps keep their keys; each value passes through
 * observabilityStringValueOrEmpty before it is sent.
 */
package com.fenvevo.merchant.reader.monitoring.reader

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import javax.inject.Inject
import logging.logError

internal class ReaderObservabilityAdapter @Inject constructor(
    @ReaderObservability
    private val observabilityProvider: ObservabilityProvider,
) : ReaderObservabilityAdapterApi {

    /**
     * The event name becomes evt and the converted tags become its metadata.
     */
    override fun logEvent(name: String, tags: Map<String, String>) {
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                evt = name,
                metadata = tags.mapValues { (_, value) ->
                    value.observabilityStringValueOrEmpty()
                },
            ),
        )
    }

    /**
     * Logs locally first, then reports the message wrapped in an IllegalStateException, since the
     * exception logger takes a throwable rather than a string.
     */
    override fun logException(message: String) {
        message.logError()
        observabilityProvider.exceptionLogger.logExceptionSupport(
            LogException(
                throwable = IllegalStateException(message),
            ),
        )
    }

    /**
     * Same tag conversion as logEvent, but sent as metric data under metricName.
     */
    override fun logMetric(name: String, tags: Map<String, String>) {
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                metricName = name,
                data = tags.mapValues { (_, value) ->
                    value.observabilityStringValueOrEmpty()
                },
            ),
        )
    }
}
