/*
 * Applies block to a non-null value and assigns only a result that differs by equals.
 */
package com.fenvevo.base.common.extensions

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.update(block: (T) -> T) {
    val value = value ?: return
    val newValue = block(value)
    if (value != newValue) {
        this.value = newValue
    }
}
