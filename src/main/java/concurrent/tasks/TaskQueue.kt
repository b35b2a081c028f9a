/*
 * Runs operations one at a time on a single background thread and keeps futures only for
 * cancellable ones. Each enqueue submits the work, records its future if cancellable, then prunes
 * futures that are cancelled or done.
 */
package concurrent.tasks

import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

class TaskQueue {
    private val executor = Executors.newSingleThreadExecutor()
    private val futures = LinkedList<Future<*>>()

    data class Operation<T : kotlin.Any>(val cancellable: kotlin.Boolean, val function: (() -> T)?)

    fun enqueue(operation: Operation<*>) {
        val future = executor.submit(DriverThread(operation))
        // only cancellable work is tracked
        if (operation.cancellable) {
            futures.add(future)
        }
        // Pruning comes after the add, so a task that has already finished is dropped in the same
        // call.
        futures.removeAll(FinishedFutureFilter(this))
    }
}

/**
 * Runs the function of one queued operation on the queue's thread.
 */
internal class DriverThread(private val operation: TaskQueue.Operation<*>) : Callable<Any?> {
    override fun call(): Any? = operation.function?.invoke()
}
