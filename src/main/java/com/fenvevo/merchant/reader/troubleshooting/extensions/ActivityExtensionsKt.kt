/*
 * Lazy delegates that read a typed intent extra on first access, using the default when the value
 * is missing or of another type; the NotNull variant then throws IllegalStateException naming the
 * key.
 */
@file:JvmName("ActivityExtensionsKt")

package com.fenvevo.merchant.reader.troubleshooting.extensions

import android.app.Activity

inline fun <reified T: Any> Activity.extra(key: String, default: T? = null) = lazy {
    val value = intent?.extras?.get(key)
    if (value is T) value else default
}

inline fun <reified T: Any> Activity.extraNotNull(key: String, default: T? = null) = lazy {
    val value = intent?.extras?.get(key)
    checkNotNull(if (value is T) value else default) { "Missing extra for key \"$key\"" }
}
