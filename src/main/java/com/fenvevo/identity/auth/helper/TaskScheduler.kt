/*
 * Runs a block once after a delay on the injected executor and returns the future, so the caller
 * can cancel it.
 */
package com.fenvevo.identity.auth.helper

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

internal class TaskScheduler(private val executor: ScheduledExecutorService) {
    fun schedule(delay: Long, block: () -> Unit): ScheduledFuture<*> {
        // The delay is always read as milliseconds, so a value of 500 fires after half a second.
        return executor.schedule(block, delay, TimeUnit.MILLISECONDS)
    }
}
