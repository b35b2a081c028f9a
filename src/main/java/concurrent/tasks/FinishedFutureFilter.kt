/*
 * A predicate that is true for a future once it is cancelled or done.
 */
package concurrent.tasks

import java.util.concurrent.Future

class FinishedFutureFilter(private val owner: TaskQueue) : (Future<*>) -> kotlin.Boolean {
    override fun invoke(future: Future<*>) = with(owner) { future.run { isCancelled || isDone } }
}
