package app.datastore2

import kotlinx.coroutines.CoroutineScope

// Applies [transform] to [currentData] when run inside a coroutine scope.
class TransformAndWriteLambda(
    val transform: suspend (t: Any?) -> Any?,
    val currentData: Any
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope argument is ignored; only transform and currentData decide the result.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return transform(currentData)
    }
}
