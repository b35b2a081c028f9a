/*
 * Base class wrapping Android's LruCache with a default capacity of ten entries; when the cache is
 * full, a new key evicts the least recently used entry.
 */
package com.fenvevo.base.common.cache

import android.util.LruCache

@Suppress("MagicNumber")
abstract class LruCacheWrapper<T : Any, R>(
    capacity: Int = 10,
) {
    private val cache = LruCache<T, R>(capacity)

    fun evictAll() {
        cache.evictAll()
    }

    fun get(key: T): R? {
        return cache[key]
    }

    @Suppress("unused")
    val snapshot: Map<T, R>
        get() = cache.snapshot()

    fun set(key: T, value: R) {
        cache.put(key, value)
    }
}
