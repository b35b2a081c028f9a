/*
 * Map base whose entrySet only works when the instance is a ReflectiveAdapter.ParameterValueMap.
 * It pairs each parameter with the value at the same position in the values array and drops pairs
 * whose value is AbsentMarker.INSTANCE. The entry set is rebuilt on every call as a LinkedHashSet,
 * so parameter order is kept. keySet, size and values come from AbstractMap, which derives them
 * from this entrySet, so they also leave out absent values.
 */
package app.collections;

import checks.IndexChecks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import json.AbsentMarker;
import json.ReflectiveAdapter;

import markers.MutableMapMarker;

import reflect.ParameterRef;

public abstract class ZippedMap<K, V> extends AbstractMap<K, V> implements Map<K, V>, MutableMapMarker {
    @Override
    public final Set<K> keySet() {
        return super.keySet();
    }

    @Override
    public final int size() {
        return super.size();
    }

    @Override
    public final Collection<V> values() {
        return super.values();
    }

    // Pairs each parameter with its value by index and leaves out absent values.
    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        ReflectiveAdapter.ParameterValueMap parameterValueMap = (ReflectiveAdapter.ParameterValueMap) this;
        Iterable<ParameterRef> parameters = (Iterable) parameterValueMap.parameters;
        ArrayList arrayList = new ArrayList<>(ListUtils.collectionSizeOrDefault(parameters));
        int index = 0;
        for (Object obj : parameters) {
            int nextIndex = index + 1;
            // The index only turns negative after integer overflow, which is reported through
            // IndexChecks.
            if (index < 0) {
                IndexChecks.throwIndexOverflow();
                throw null;
            }
            ParameterRef parameter = (ParameterRef) obj;
            arrayList.add(new AbstractMap.SimpleEntry(parameter, parameterValueMap.values[index]));
            index = nextIndex;
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        for (Object obj : arrayList) {
            if (((AbstractMap.SimpleEntry) obj).getValue() != AbsentMarker.INSTANCE) {
                linkedHashSet.add(obj);
            }
        }
        return linkedHashSet;
    }
}
