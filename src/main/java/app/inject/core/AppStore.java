/*
 * Declares a versioned key-value store with typed get, put and fetch by key, plus token and
 * readiness flags.
 */
package app.inject.core;

import kotlin.reflect.KClass;

public interface AppStore {
    int getVersion();
    <T> void put(T value, String key);
    <T> T get(T defaultValue, String key);
    boolean isEnabled();
    String getToken();
    boolean isReady();
    <T> T fetch(KClass<T> type, String key);
}
