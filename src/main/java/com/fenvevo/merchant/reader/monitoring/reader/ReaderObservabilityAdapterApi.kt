package com.fenvevo.merchant.reader.monitoring.reader

/**
 * Reports the reader's events, exceptions and metrics to the observability backend.
 */
interface ReaderObservabilityAdapterApi {
    /**
     * The reader graph binds a stub here, shared by every web view fragment.
     */
    fun logEvent(name: String, tags: Map<String, String>)
    fun logException(message: String)
    fun logMetric(name: String, tags: Map<String, String>)
}
