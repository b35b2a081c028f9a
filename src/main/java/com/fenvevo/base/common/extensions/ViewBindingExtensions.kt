package com.fenvevo.base.common.extensions

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Lazily inflates a binding with the receiver's layout inflater on first access.
 */
fun <T : ViewBinding> AppCompatActivity.viewBinding(bindingInflater: (LayoutInflater) -> T): Lazy<T> = lazy(
    LazyThreadSafetyMode.NONE
) {
    // LazyThreadSafetyMode.NONE skips locking, so the first access must happen on the thread that
    // owns the receiver.
    bindingInflater(layoutInflater)
}
