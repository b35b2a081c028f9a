package app.inject.core;

import nb.d;

/**
 * Key-value store interface; callers pass the default or type reader before the key in every
 * lookup.
 */
public interface AppStore {
    int getVersion();
    void put(Object value, String key);
    Object get(Object defaultValue, String key);
    boolean isEnabled();
    String getToken();
    boolean isReady();
    <T> T fetch(d<T> tr, String key);
}
