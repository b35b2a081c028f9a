/*
 * Continuation base that keeps a coroutine context and caches the interceptor's wrapper of itself.
 * `releaseIntercepted` hands that wrapper back to the interceptor, then replaces the cache with
 * `RequestGuard.unset`.
 */
package coroutines.internal

import app.coroutine.CoroutineContext
import app.coroutine.Continuation2
import app.coroutine.ContinuationInterceptor
import kotlin.jvm.Transient

abstract class ContinuationImpl : BaseContinuationImpl {
    constructor(completion: Continuation2<Any?>?) : this(completion, completion?.context)

    constructor(completion: Continuation2<Any?>?, contextOrNull: CoroutineContext?) : super(completion) {
        this.contextOrNull = contextOrNull
    }

    private val contextOrNull: CoroutineContext?
    override fun getContext(): CoroutineContext {
        // fails when neither a context nor a completion was given
        return contextOrNull!!
    }

    /**
     * Excluded from Java serialization.
     */
    @Transient
    private var intercepted: Continuation2<Any?>? = null
    fun intercepted(): Continuation2<Any?> {
        // The wrapper is computed once. Without an interceptor in the context, `this` is cached.
        return intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }
    }

    override fun releaseIntercepted() {
        intercepted?.let { v ->
            if (v !== this) { // only if intercepted is actually there & it is not this
                // Assumes the interceptor that made the wrapper is still in the context; otherwise
                // `!!` throws.
                context.get<ContinuationInterceptor>(ContinuationInterceptor.InterceptorKey)!!
                    .releaseInterceptedContinuation(v)
            }
        }
        this.intercepted = RequestGuard.unset
    }
}
