/*
 * Pairs a Lookup with the CacheRegistry it works against, holding both as fixed references.
 */
package app.cache;

import app.lookup.Lookup;

public final class CacheBinding {

    public final Lookup lookup;

    public final CacheRegistry registry;

    public CacheBinding(Lookup lookup, CacheRegistry registry) {
        this.lookup = lookup;
        this.registry = registry;
    }
}
