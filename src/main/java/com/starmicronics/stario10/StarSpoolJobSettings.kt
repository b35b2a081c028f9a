/*
 * Holds spool job options. The no-argument constructor keeps retry on, a timeout of 0 and an empty
 * note, while the full constructor clamps the timeout.
 */
package com.starmicronics.stario10

class StarSpoolJobSettings() {
    var isRetryEnabled: Boolean = true
        internal set

    var timeout: Int = 0
        internal set

    var note: String = ""
        internal set

    constructor(isRetryEnabled: Boolean, timeout: Int, note: String = "") : this() {
        this.isRetryEnabled = isRetryEnabled
        // The timeout is clamped to the range 0..3600.
        this.timeout = when {
            // For example, -5 becomes 0, 5000 becomes 3600, and 90 stays 90.
            timeout < 0 -> 0
            timeout > 3600 -> 3600
            else -> timeout
        }
        this.note = note
    }

    override fun toString(): String {
        return "isRetryEnabled : $isRetryEnabled, timeout : $timeout, note : $note"
    }
}
