/*
 * Holds printer status flags that only this module can set, plus a detail object. detail exposes
 * that object through its public type, and reserved flattens it into a map.
 */
package com.starmicronics.stario10

import android.util.Log

import com.starmicronics.stario10.util.ObjectFormatter

class StarPrinterStatus {
    val detail: StarPrinterStatusDetail
        get() = detailInternal

    /**
     * The same instance is returned by detail and used by reserved, so changes made to it inside
     * the module show in both.
     */
    internal val detailInternal = StarPrinterStatusDetailInternal()

    /**
     * This starts as true, so a status that has not yet been filled in reads as an error.
     */
    var hasError: Boolean = true
        internal set

    var coverOpen: Boolean = false
        internal set

    var drawerOpenCloseSignal: Boolean = false
        internal set

    var paperEmpty: Boolean = false
        internal set

    var paperNearEmpty: Boolean = false
        internal set

    override fun toString(): String {
        // toString leaves out detail and reserved, so it logs no warning.
        return "hasError : $hasError, coverOpen : $coverOpen, drawerOpenCloseSignal : $drawerOpenCloseSignal, paperEmpty : $paperEmpty, paperNearEmpty : $paperNearEmpty"
    }

    val reserved: Map<String, Any>
        get() {
            Log.w("StarPrinterStatus", "Reserved parameter.")

            val data = mutableMapOf<String, Any>()

            data.putAll(ObjectFormatter.objectToMap(detailInternal))

            return data
        }
}
