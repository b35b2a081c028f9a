/*
 * Tracks spans in activation order under the instance lock and reports the most recently added
 * span that is still listed as the active one.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.span

import com.fenvevo.observabilitylib.tracking.trace.Span
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class NetworkTracingSpanControllerImpl @Inject constructor() : NetworkTracingSpanController {

    private val activeSpans = mutableListOf<Span>()

    @Synchronized
    override fun activate(span: Span) {
        activeSpans.add(span)
    }

    @Synchronized
    override fun deactivate(span: Span) {
        // Removes only the first equal entry, so a span activated twice stays active until it has
        // been deactivated twice.
        activeSpans.remove(span)
    }

    @Synchronized
    override fun activeSpan(): Span? = activeSpans.lastOrNull()
}
