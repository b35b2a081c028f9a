/*
 * Creates LogEntry2 objects tagged with the code that called into Logger, and formats statuses,
 * errors, byte data and parameter lists into message text. A caller first calls createEntry, then
 * passes one of the format results lazily to info. Each formatter puts a fixed label after the
 * formatted value.
 */
package com.starmicronics.stario10.log

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.util.ObjectFormatter

internal class Logger {
    companion object {
        // Returns the first stack frame after the Logger's own frames, i.e. the caller.
        private fun findCallerFrame(): StackTraceElement? {
            // found turns true at the first Logger frame. The next frame that is not Logger's is
            // returned, which skips frames above Logger such as getStackTrace itself.
            var found = false

            for (frame in Thread.currentThread().stackTrace) {
                val className = frame.className

                // The prefix also matches the companion class Logger$Companion, so frames from
                // both count as Logger frames.
                if (className.startsWith("com.starmicronics.stario10.log.Logger")) {
                    found = true
                } else if (found) {
                    return frame
                }
            }

            return null
        }

        /**
         * When no caller frame is found, the entry uses Unknown for the class and method names and
         * 0 for the line number.
         */
        internal fun createEntry(sender: Any): LogEntry2 {
            val frame = findCallerFrame()

            val className = frame?.className ?: "Unknown"
            val methodName = frame?.methodName ?: "Unknown"
            val lineNumber = frame?.lineNumber ?: 0

            return LogEntry2(sender, className, methodName, lineNumber)
        }

        internal fun formatStatus(status: StarPrinterStatus): String =
            ObjectFormatter.valueToString(status) + "Status - "

        internal fun formatError(e: Exception): String =
            ObjectFormatter.valueToString(e) + "Error - "

        internal fun formatReceived(data: List<Byte>): String =
            ObjectFormatter.valueToString(data) + "Received - "

        /**
         * With no arguments it returns an empty string and no label. Two arguments give both
         * formatted values joined by ", ", followed by the Parameter label.
         */
        internal fun formatParameters(vararg args: Any): String {
            val strArgs = args.map { ObjectFormatter.valueToString(it) }

            if (strArgs.isEmpty()) {
                return ""
            }

            return strArgs.joinToString(", ") + "Parameter - "
        }

        internal fun formatWrite(data: List<Byte>): String =
            ObjectFormatter.valueToString(data) + "Write - "
    }
}
