// Stand-in for the shop's GraphQL API (POST /graphql on the backend stand-in): the printing V2 operations printJobDelegationPull, printJobDelegationResult and printerDiscoveryCreate.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the app's GraphQL operations from what it was given: print job delegations queued per device
 * ({@link #queueTextJob}), each pulled once, at most `limit` a page; every result report lands in {@link #results}, every
 * discovery publish in {@link #discoveries} (its items come back with ids).
 */
public final class GraphQlStandIn {
    public final List<JSONObject> results = new CopyOnWriteArrayList<>();
    public final List<JSONObject> discoveries = new CopyOnWriteArrayList<>();
    public final List<JSONObject> pulls = new CopyOnWriteArrayList<>();
    /** Operations that other stand-in files answer: each gives the whole response, or null for an operation not its own. */
    public final List<Operations> operations = new CopyOnWriteArrayList<>();

    public interface Operations {
        JSONObject answer(String operation, JSONObject input) throws JSONException;
    }

    private final Map<Integer, ConcurrentLinkedQueue<JSONObject>> queued = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    public GraphQlStandIn(HttpServer http) {
        http.createContext("/graphql", this::graphql);
    }

    /** Queues one delegation item (the printJobDelegationPull item shape) for the device. */
    private void queueJob(int deviceId, JSONObject item) {
        queued.computeIfAbsent(deviceId, k -> new ConcurrentLinkedQueue<>()).add(item);
    }

    /** Queues a Star text job (text, then a cut) for the printer at the connection target (e.g. "TCP:127.0.0.1"); returns the delegation id. */
    public int queueTextJob(int deviceId, String connectionTarget, String text) throws JSONException {
        int id = ids.incrementAndGet();
        JSONArray blocks = new JSONArray()
                .put(new JSONObject().put("__typename", "PrintJobContentTextItem").put("value", text))
                .put(new JSONObject().put("__typename", "PrintJobContentCutItem").put("command", "cut"));
        JSONObject printer = new JSONObject().put("__typename", "Printer").put("id", 1).put("name", "Star")
                .put("model", "TSP100").put("manufacturer", "Star").put("printerModel", JSONObject.NULL)
                .put("serialNumber", JSONObject.NULL);
        JSONObject printJob = new JSONObject().put("__typename", "PrintJob").put("id", id).put("printer", printer)
                .put("contentBlocks", blocks);
        JSONObject connectionInfo = new JSONObject().put("__typename", "PrintJobConnectionInfo")
                .put("connectionType", "TcpIp").put("connectionTarget", connectionTarget);
        queueJob(deviceId, new JSONObject().put("__typename", "PrintJobDelegation").put("id", id)
                .put("connectionInfo", connectionInfo).put("printJob", printJob));
        return id;
    }

    private void graphql(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Dispatch goes by operationName alone and the request's query text is never read, so
            // every field below is sent whatever the app selected, whereas a GraphQL server runs
            // the query document and returns only the selected fields.
            String operation = request.optString("operationName");
            JSONObject variables = request.optJSONObject("variables");
            JSONObject input = variables == null ? new JSONObject() : variables.optJSONObject("input");
            System.out.println("[graphql stand-in] " + operation + " " + input);
            JSONObject data = new JSONObject();
            switch (operation) {
                case "printJobDelegationPull":
                    pulls.add(input);
                    data.put("printJobDelegationPull", pull(input));
                    break;
                case "printJobDelegationResult":
                    results.add(input);
                    data.put("printJobDelegationResultReport", new JSONObject()
                            .put("__typename", "PrintJobDelegationResultReport").put("id", input.getInt("id")));
                    break;
                case "printerDiscoveryCreate":
                    discoveries.add(input);
                    data.put("printerDiscoveryCreate", discovered(input));
                    break;
                default:
                    for (Operations more : operations) {
                        JSONObject answer = more.answer(operation, input);
                        if (answer != null) { reply(exchange, answer); return; }
                    }
                    reply(exchange, new JSONObject().put("errors", new JSONArray()
                            .put(new JSONObject().put("message", "unknown operation " + operation))));
                    return;
            }
            reply(exchange, new JSONObject().put("data", data));
        } catch (JSONException e) {
            try {
                reply(exchange, new JSONObject().put("errors", new JSONArray()
                        .put(new JSONObject().put("message", String.valueOf(e.getMessage())))));
            } catch (JSONException impossible) {
                throw new IOException(impossible);
            }
        }
    }

    private JSONObject pull(JSONObject input) throws JSONException {
        ConcurrentLinkedQueue<JSONObject> queue = queued.get(input.getInt("deviceId"));
        int limit = input.optInt("limit", 10);
        JSONArray items = new JSONArray();
        while (queue != null && items.length() < limit) {
            JSONObject item = queue.poll();
            if (item == null) break;
            items.put(item);
        }
        boolean hasMore = queue != null && !queue.isEmpty();
        return new JSONObject().put("__typename", "PrintJobDelegationPullResult").put("items", items).put("hasMore", hasMore);
    }

    private JSONObject discovered(JSONObject input) throws JSONException {
        JSONArray in = input.optJSONArray("items");
        JSONArray items = new JSONArray();
        for (int i = 0; in != null && i < in.length(); i++) {
            JSONObject item = in.getJSONObject(i);
            JSONObject target = new JSONObject().put("__typename", "PrinterConnectionTarget")
                    .put("connectionTarget", item.getString("connectionTarget"))
                    .put("connectionType", item.getString("connectionType"));
            items.put(new JSONObject().put("__typename", "DiscoveredPrinter").put("id", ids.incrementAndGet())
                    .put("name", item.getString("name")).put("serialNumber", item.opt("serialNumber") == null ? JSONObject.NULL : item.get("serialNumber"))
                    .put("vendor", item.getString("vendor")).put("connectionTargets", new JSONArray().put(target)));
        }
        return new JSONObject().put("__typename", "PrinterDiscoveryCreateResult").put("items", items);
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        BackendStandIn.reply(exchange, 200, json.toString());
    }
}
