// Stand-in for the shop's print server (printing V1 on print.HOST): POST /print.php (the print jobs of an access code) and POST /markAsPrinted.php.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds print jobs per access code (form field "h"): /print.php answers {"data": [the code's unprinted jobs],
 * "logo": null}, or {"error": .., "msg": ..} for a code that holds none; /markAsPrinted.php takes the job "o_id" of
 * the code off the list and records the form in {@link #printed}, or refuses an unknown code or job the same way.
 */
public final class PrintStandIn {
    public final List<Map<String, String>> printed = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> fetches = new CopyOnWriteArrayList<>();

    private final Map<String, List<JSONObject>> jobs = new ConcurrentHashMap<>();

    public PrintStandIn(HttpServer http) {
        http.createContext("/print.php", this::print);
        http.createContext("/markAsPrinted.php", this::markAsPrinted);
    }

    /** Holds a V1 print job (id, vendor, ip, model, type, content, supportsCutting...) for the access code. */
    public void hold(String accessCode, JSONObject job) {
        jobs.computeIfAbsent(accessCode, k -> new CopyOnWriteArrayList<>()).add(job);
    }

    private void print(HttpExchange exchange) throws IOException {
        Map<String, String> request = form(exchange);
        fetches.add(request);
        List<JSONObject> held = jobs.get(request.getOrDefault("h", ""));
        try {
            JSONObject answer = held == null
                    ? new JSONObject().put("error", true).put("msg", "Unknown print access code")
                    : new JSONObject().put("data", new JSONArray(held)).put("logo", JSONObject.NULL);
            BackendStandIn.reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void markAsPrinted(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        List<JSONObject> held = jobs.get(form.getOrDefault("h", ""));
        boolean marked = held != null && held.removeIf(job -> job.optString("id").equals(form.get("o_id")));
        if (marked) printed.add(form);
        try {
            JSONObject answer = marked
                    ? new JSONObject().put("success", true)
                    : new JSONObject().put("error", true).put("msg", held == null ? "Unknown print access code" : "Unknown print job");
            BackendStandIn.reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

}
