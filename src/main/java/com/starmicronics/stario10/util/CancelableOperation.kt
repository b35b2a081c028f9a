/*
 * Runs a subclass's execute on a background coroutine each time start succeeds, sharing one
 * cancellation token that cancel or an optional timeout sets. Under a lock, start first polls
 * waitForStop for up to 10 seconds, then calls prepare, marks the operation started, resets the
 * token and launches execute. Calling start again while isStarted is still true throws
 * StarIO10InvalidOperationException. The coroutine clears isStarted after execute returns, and
 * execute has to check the token itself to stop early.
 */
package com.starmicronics.stario10.util

import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal abstract class CancelableOperation {
    var isStarted = false

    val dispatcher = Job()
    val scope = CoroutineScope(Dispatchers.Default + dispatcher)

    /**
     * Milliseconds before the token is canceled automatically; a negative value, such as the
     * default -1, schedules nothing, and 0 cancels at once.
     */
    var timeout = -1
    private val cancellationToken = CancellationToken2()

    private fun waitForStop(timeoutMs: Int) {
        val elapsedTime = Stopwatch().also { it.start() }

        // Polls every 10 ms while isActive holds and throws StarIO10UnknownException once
        // timeoutMs has passed.
        while (isActive) {
            if (timeoutMs <= elapsedTime.getElapsedMillis()) {
                val errorMessage = StarIO10UnknownException("Unknown error.").apply {
                    Logger.createEntry(this@CancelableOperation).info { Logger.formatError(this) }
                }
                throw errorMessage
            }

            Thread.sleep(10L)
        }
    }

    abstract fun prepare()

    abstract suspend fun execute(cancellationToken: CancellationToken2)

    val isActive: Boolean
        get() = isStarted && cancellationToken.isCanceled()

    fun start() {
        synchronized(lock = lock) {
            waitForStop(10000)
            if (!isStarted) {
                prepare()
                isStarted = true

                // Clears the flag and any timer left from the previous run before a new timeout is
                // scheduled.
                cancellationToken.reset()

                if (0 <= timeout) {
                    cancellationToken.cancelAfter(timeout.toLong())
                }
                scope.launch {
                    execute(cancellationToken)
                    isStarted = false
                }
            } else {
                val errorMessage = StarIO10InvalidOperationException("Already started.").apply {
                    Logger.createEntry(this@CancelableOperation).info { Logger.formatError(this) }
                }
                throw errorMessage
            }
        }
    }

    fun cancel() {
        synchronized(lock = lock) {
            cancellationToken.cancel()
        }
    }

    private val lock = Any()
}
