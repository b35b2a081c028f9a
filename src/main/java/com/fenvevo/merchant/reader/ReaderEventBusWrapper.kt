/*
 * Registers any given object with the bus held by ReaderModuleCoreState.
 */
package com.fenvevo.merchant.reader

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReaderEventBusWrapper @Inject constructor() {

    fun register(clazz: Any) {
        ReaderModuleCoreState.getBus().register(clazz)
    }
}
