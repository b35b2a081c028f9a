package app.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * A utility singleton for parsing query parameters.
 */
public final class QueryParser {
    /**
     * Singleton instance.
     */
    public static final QueryParser INSTANCE = new QueryParser();

    /**
     * Parses query parameters to name-value pair map.
     *
     * @param payload {@link String}
     * @return {@link LinkedHashMap}.
     */
    public static LinkedHashMap parseQuery(final String payload) {
        // Each component is split on "=", so a component without "=" leaves the pair short and
        // it is skipped below.
        Iterable<String> components = StringsKt.split(payload, new String[]{"&"}, false, 0);
        ArrayList<List> pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(components, 10));
        for (String component : components) {
            pairs.add(StringsKt.split(component, new String[]{"="}, false, 0));
        }
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(pairs, 10));
        // The capacity never drops below 16, so a query with few pairs still gets a map of the
        // default size.
        int capacity = mapCapacity < 16 ? 16 : mapCapacity;
        LinkedHashMap map = new LinkedHashMap<>(capacity);
        // LinkedHashMap keeps the query order; a repeated name keeps its first position but takes
        // the value from its last occurrence.
        for (List pair : pairs) {
            if (pair.size() > 1) {
                map.put(pair.get(0), pair.get(1));
            }
        }
        return map;
    }
}
