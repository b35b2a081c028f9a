package tools.tracing.core.method.output

import logging.AppLog

/** Writes method-trace lines to the app log under the traced class's tag. */
object TraceLog {
    @JvmStatic
    fun log(tag: String, message: String) {
        // Logged at verbose level, with the tag set on each call.
        AppLog.tag(tag).verbose(message)
    }
}
