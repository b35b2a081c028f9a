/*
 * Injected as a singleton built from the standard kotlinx dispatchers. Only the IO dispatcher is
 * stored and exposed. The other three dispatchers passed to the constructor are discarded.
 */
package at.ready2order.utils.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DispatcherProvider private constructor(
    default: CoroutineDispatcher,
    io: CoroutineDispatcher,
    main: CoroutineDispatcher,
    unconfined: CoroutineDispatcher,
) {

    val ioDispatcher: CoroutineDispatcher = io

    @Inject
    constructor() : this(Dispatchers.Default, Dispatchers.IO, Dispatchers.Main, Dispatchers.Unconfined)
}
