// Stand-in for the card-reader SDK's state holder (com.fenvevo.merchant.reader.api.SumUpState); the SDK is not served by any registry.
package com.fenvevo.merchant.reader.api

import android.content.Context
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler

object SumUpState {
    @Volatile
    var context: Context? = null
        private set

    /** The SDK's start: keeps the context and sets up the SDK's own reader graph, which its screens inject from. */
    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
        DaggerHandler.createDaggerForSDK(this.context!!)
    }
}
