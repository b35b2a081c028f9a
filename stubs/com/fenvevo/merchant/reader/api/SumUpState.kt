// Stand-in for the card-reader SDK's state holder (com.fenvevo.merchant.reader.api.SumUpState); the SDK is not served by any registry.
package com.fenvevo.merchant.reader.api

import android.content.Context

object SumUpState {
    @Volatile
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
