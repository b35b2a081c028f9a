/*
 * Typed Bundle setters; reusing a name overwrites the earlier value.
 */
package com.fenvevo.base.analytics.util

import android.os.Bundle

fun Bundle.param(name: String, value: String) {
    putString(name, value)
}

fun Bundle.param(name: String, value: Boolean) {
    putBoolean(name, value)
}

fun Bundle.param(name: String, value: Int) {
    putInt(name, value)
}
