package at.ready2order.printing

import app.dialog.newNullModule

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import yd.o0_2

@Singleton
class AIOCashDrawerService
    @Inject
    constructor() {
        /**
         * Application-level scope.
         */
        val scope = CoroutineScope(newNullModule() + o0_2.a)
    }
