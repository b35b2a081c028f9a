/*
 * Holds a kernel and a configuration alongside a concurrent map of cache entries keyed by
 * CacheKey, and each registry starts with an empty map.
 */
package app.cache;

import java.util.concurrent.ConcurrentHashMap;

import app.entries.CacheEntry;
import app.kernel.Kernel;
import app.keys.CacheKey;

public final class CacheRegistry {

    public final Kernel kernel;

    public final CacheConfig config;

    /**
     * Being a ConcurrentHashMap, it rejects null keys and null values.
     */
    public final ConcurrentHashMap<CacheKey, CacheEntry> entries;

    public CacheRegistry(Kernel kernel, CacheConfig config) {
        this.kernel = kernel;
        this.config = config;
        this.entries = new ConcurrentHashMap<>();
    }
}
