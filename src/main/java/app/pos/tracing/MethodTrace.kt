package app.pos.tracing

import tools.tracing.core.method.output.TraceLog

/** The exit line of a traced method: how long it took and what it returned. */
object MethodTrace {
    @JvmStatic
    fun logExit(tag: String, name: String, millis: Long, result: String) =
        TraceLog.log(tag, "\u21e0 $name [${millis}ms] = $result")
}
