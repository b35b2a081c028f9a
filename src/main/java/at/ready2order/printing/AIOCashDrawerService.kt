/*
 * Injected singleton holding one coroutine scope on the default dispatcher. Its supervisor job
 * keeps one failed child coroutine from cancelling the others.
 */
package at.ready2order.printing

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Singleton
class AIOCashDrawerService
    @Inject
    constructor() {
        /**
         * Application-level scope.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
