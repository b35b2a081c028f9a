/*
 * Fragment counterparts that read the arguments bundle lazily, so a value read before arguments
 * are set falls back to the default.
 */
@file:JvmName("FragmentExtentionsKt")

package com.fenvevo.merchant.reader.troubleshooting.extensions

import androidx.fragment.app.Fragment

inline fun <reified T : Any> Fragment.extra(key: String, default: T? = null) = lazy {
    val value = arguments?.get(key)
    if (value is T) value else default
}

/**
 * Takes no default, so a missing or mistyped argument always throws IllegalStateException.
 */
inline fun <reified T : Any> Fragment.extraNotNull(key: String) = lazy {
    val value = arguments?.get(key)
    checkNotNull(value as? T) { "Missing extra for key \"$key\"" }
}
