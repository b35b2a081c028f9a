/*
 * Turns one GraphQL error JSON object into a GraphqlError by walking its map entries once: message
 * becomes text, locations become line and column pairs, and every other non-null entry is kept in
 * extensions.
 */
package app.graphql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import responses.GraphqlError;

import json.JsonObject;

public final class GraphQlErrorParser implements JsonObject.Parser {



    @Override
    public final Object parse(JsonObject element) {
        Map<String, Object> data = element.toMap();
        List<GraphqlError.Location> locations = new ArrayList<>();
        Map<String, Object> extensions = new HashMap<>();
        // Stays empty when the key is absent or its value is null.
        String message = "";
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if ("message".equals(entry.getKey())) {
                Object obj = entry.getValue();
                if (obj == null) {
                    continue;
                }
                message = obj.toString();
            } else if ("locations".equals(entry.getKey())) {
                // Each list element is treated as a map; a null element still adds a Location of
                // (-1, -1).
                List<Map<String, Object>> obj = (List) entry.getValue();

                if (obj != null) {

                    for (Map<String, Object> arr : obj) {
                        long line = -1;
                        long column = -1;

                        if(arr != null){
                            for (Map.Entry<String, Object> arrElement : arr.entrySet()) {
                                if ("line".equals(arrElement.getKey())) {
                                    // Values must be Numbers; a missing key keeps -1, so {"line":
                                    // 3} gives Location(3, -1).
                                    line = ((Number)arrElement.getValue()).longValue();
                                } else if ("column".equals(arrElement.getKey())) {
                                    column = ((Number)arrElement.getValue()).longValue();
                                }
                            }
                        }

                        locations.add(new GraphqlError.Location(line, column));
                    }

                }

            } else if(entry.getValue() != null) {
                // A null message or locations value never reaches here, since their own branches
                // already took the entry.
                extensions.put(entry.getKey(), entry.getValue());
            }
        }
        return new GraphqlError(message, locations, extensions);
    }

}
