/*
 * Implements ReaderObservabilityAdapterApi with no effect. It can stand in for
 * ReaderObservabilityAdapter: every call is accepted and discarded, and it needs no observability
 * provider.
 */
package com.fenvevo.merchant.reader.monitoring.reader.stub

import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import javax.inject.Inject

internal class ReaderObservabilityAdapterStub @Inject constructor() : ReaderObservabilityAdapterApi {
    override fun logEvent(name: String, tags: Map<String, String>) {
        // Intentionally does nothing.
    }

    override fun logException(message: String) {
        // Intentionally does nothing.
    }

    override fun logMetric(name: String, tags: Map<String, String>) {
        // Intentionally does nothing.
    }
}
