/*
 * Measures elapsed wall-clock time between a start and an optional stop. A value of -1 in
 * startedAt means not started, and -1 in stoppedAt means not stopped. Every public call is
 * synchronized on the instance.
 */
package com.starmicronics.stario10.util

internal class Stopwatch {
    private var running = false
    private var startedAt = -1L
    private var stoppedAt = -1L

    private fun beginSpan() {
        this.startedAt = System.currentTimeMillis()
        this.stoppedAt = -1L
        this.running = true
    }

    private fun endSpan() {
        this.stoppedAt = System.currentTimeMillis()
        this.running = false
    }

    @Synchronized
    fun start() {
        this.beginSpan()
    }

    @Synchronized
    fun stopIfRunning() {
        if (!this.running) {
            return
        }

        this.endSpan()
    }

    @Synchronized
    fun startIfIdle() {
        if (this.running) {
            return
        }

        this.beginSpan()
    }

    @Synchronized
    fun reset() {
        this.endSpan()
        this.startedAt = -1L
    }

    @Synchronized
    fun getElapsedMillis(): Long {
        if (this.startedAt < 0) {
            return 0L
        }

        // Example: started at 1000 and stopped at 1250 gives 250; while running, the current time
        // is used instead; after reset the result is 0.
        val end = if (0L <= this.stoppedAt) { this.stoppedAt } else { System.currentTimeMillis() }

        return end - this.startedAt
    }
}
