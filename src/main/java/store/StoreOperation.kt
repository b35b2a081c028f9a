/*
 * Base for one-shot store work: execute runs the subclass's perform at most once and wraps any
 * exception it throws in an ApolloException.
 */
package store

import com.apollographql.apollo.exception.ApolloException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

abstract class StoreOperation<out T : Any>(val dispatcher: Executor) {
    private val exception = AtomicReference<ApolloException?>()
    private val executed = AtomicBoolean()

    @Throws(ApolloException::class)
    fun execute(): T? {
        // compareAndSet lets only the first caller through, even across threads; every later call
        // throws IllegalStateException, which is not wrapped.
        if (!executed.compareAndSet(false, true)) {
            throw IllegalStateException("Already Executed")
        }
        return try {
            perform()
        } catch (e: Exception) {
            throw ApolloException("Failed to perform store operation", e)
        }
    }

    @Throws(Exception::class)
    protected abstract fun perform(): T?
}
