package com.fenvevo.base.common.extensions

import android.view.LayoutInflater
import androidx.appcompat.app.h_2
import q1.a_2

/**
 * Lazily inflates a binding with the receiver's layout inflater on first access.
 */
fun <T : a_2> h_2.viewBinding(bindingInflater: (LayoutInflater) -> T): Lazy<T> = lazy(
    LazyThreadSafetyMode.NONE
) {
    // LazyThreadSafetyMode.NONE skips locking, so the first access must happen on the thread that
    // owns the receiver.
    bindingInflater(layoutInflater)
}
