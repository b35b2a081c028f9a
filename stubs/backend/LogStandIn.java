// Stand-in for the app's log collector (POST https://app-logging.example/android, gzipped multipart with one "json" field): keeps every upload it receives.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * POST /android on the backend's HTTP server, and, between {@link #startLoggingHost()} and {@link #stopLoggingHost()},
 * on 127.0.0.1:443 over TLS (the hosts file maps app-logging.example to 127.0.0.1; the client trusts {@link #KEY_STORE}
 * through -Djavax.net.ssl.trustStore). Each upload's "json" field lands in {@link #uploads} and is printed; the answer
 * is 401 without Basic credentials, 400 without a "json" field, else 200.
 */
public final class LogStandIn {
    /** Key and certificate of app-logging.example (PKCS12, password {@link #PASSWORD}); also the client's trust store. */
    public static final String KEY_STORE = "stubs/backend/logging-host.p12";
    public static final String PASSWORD = "changeit";

    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    private HttpsServer https;

    /** Makes this JVM's HTTPS clients trust the logging host's certificate: call before the first TLS connection. */
    public static void trustLoggingHost() {
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public LogStandIn(HttpServer http) {
        http.createContext("/android", this::receive);
    }

    /** Listens on 127.0.0.1:443 (waits up to 30 s for the port if another run holds it). */
    public synchronized void startLoggingHost() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) { keys.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int attempt = 0; https == null; attempt++) {
            try {
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            } catch (BindException e) {
                if (attempt >= 30) throw e;
                Thread.sleep(1000);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/android", this::receive);
        https.start();
    }

    public synchronized void stopLoggingHost() {
        if (https != null) https.stop(0);
        https = null;
    }

    private void receive(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String json = type == null ? null : formField(new String(body, StandardCharsets.UTF_8),
                type.replaceFirst("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), "json");
        int status = auth == null || !auth.startsWith("Basic ") ? 401 : json == null ? 400 : 200;
        if (status == 200) {
            try {
                uploads.add(new JSONObject(json));
                System.out.println("[log stand-in] upload " + uploads.size() + ": " + json);
            } catch (JSONException e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** The value of the multipart/form-data field with the given name, or null. */
    private static String formField(String body, String boundary, String name) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                return part.substring(split + 4).replaceFirst("\r\n$", "");
            }
        }
        return null;
    }

}
