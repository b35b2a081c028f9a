/*
 * Holds the sender and call site captured by Logger and writes one line per call, building the
 * message only when logging is on.
 */
package com.starmicronics.stario10.log

import com.starmicronics.stario10.StarIO10Logger
import com.starmicronics.starlogger.StarLogger

internal class LogEntry2(
    private val sender: Any,
    private val className: String,
    private val methodName: String,
    private val lineNumber: Int,
) {
    /**
     * The factory runs only after isEnabled passes, so message formatting costs nothing while
     * logging is off.
     */
    private fun logLazy(level: LogLevel2, messageFactory: () -> String) {
        if (!isEnabled(level)) {
            return
        }

        write(level, messageFactory())
    }

    private fun write(level: LogLevel2, message: String) {
        // Each line is prefixed with the thread id, the sender's hash code and Class#method, so
        // entries from different threads and instances can be told apart.
        StarLogger.outputLog("Thread: ${Thread.currentThread().id}, [${sender.hashCode()}] ${this.className}#${this.methodName} $message")
    }

    /**
     * The level is not checked; the single StarIO10Logger.isLogging switch decides for every
     * level.
     */
    private fun isEnabled(level: LogLevel2): Boolean {
        return StarIO10Logger.isLogging
    }

    fun info(messageFactory: () -> String) = logLazy(LogLevel2.info, messageFactory)
}
