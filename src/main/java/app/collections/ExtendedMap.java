/*
 * Map type that adds get_source(), which returns an Object.
 */
package app.collections;

import java.util.Map;

import markers.MappedMarker;

public interface ExtendedMap<K, V> extends Map<K, V>, MappedMarker {
    Object get_source();
}
