// Stand-in for the shop's backend (listens on 127.0.0.1 only): the app config endpoint and the Faye (Bayeux over WebSocket) push server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP on {@link #httpPort} (GET /sys/app.php: the app config) and the push server on {@link #pushPort}
 * (ws://apn.localhost:pushPort/faye; {@link #publish} sends on a channel). Every subscription the app makes is recorded
 * in {@link #subscriptions}.
 */
public final class BackendStandIn {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    public final int httpPort;
    public final int pushPort;
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();
    /** The GraphQL API (POST /graphql; printing V2 operations). */
    public final GraphQlStandIn graphql;
    /** The payment reports on the GraphQL API (terminal transaction success/failure, refunds). */
    public final PaymentStandIn payments;
    /** The log collector (POST /android; the fixed logging host over TLS once started). */
    public final LogStandIn logs;
    /** The V1 print server (print.php, markAsPrinted.php). */
    public final PrintStandIn print;
    /** The invoice download (/invoices/NAME.pdf). */
    public final InvoiceStandIn invoices;

    private final HttpServer http;
    private final ServerSocket push;
    private final List<PushClient> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger clientIds = new AtomicInteger();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public BackendStandIn(int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        push = new ServerSocket(0, 50, loopback);
        this.httpPort = http.getAddress().getPort();
        this.pushPort = push.getLocalPort();
        http.createContext("/sys/app.php", this::appConfig);
        graphql = new GraphQlStandIn(http);
        payments = new PaymentStandIn(graphql);
        logs = new LogStandIn(http);
        print = new PrintStandIn(http);
        invoices = new InvoiceStandIn(http);
        http.start();
        Thread acceptor = new Thread(this::acceptPush, "push-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        http.stop(0);
        try { push.close(); } catch (IOException ignored) { }
        timer.shutdownNow();
    }

    /** Sends data to every client subscribed to the channel; returns how many got it. */
    public int publish(String channel, JSONObject data) throws JSONException {
        int sent = 0;
        for (PushClient client : clients) {
            if (client.channels.contains(channel)) {
                JSONObject message = new JSONObject().put("channel", channel).put("data", data);
                if (client.send(new JSONArray().put(message))) sent++;
            }
        }
        System.out.println("[push stand-in] published on " + channel + " to " + sent + " client(s)");
        return sent;
    }

    // ---- HTTP

    private void appConfig(HttpExchange exchange) throws IOException {
        try {
        // The push host is the one the app asked for the config, with "ur." swapped for "apn.".
        String host = exchange.getRequestHeaders().getFirst("Host");
        String name = host == null ? "localhost" : host.replaceFirst(":.*$", "").replaceFirst("^ur\\.", "");
        String pushHost = "apn." + name;
        String url = "ws://" + pushHost + ":" + pushPort + "/faye";
        JSONObject faye = new JSONObject().put("host", pushHost).put("mount", "/faye").put("endpoint", url)
                .put("hostWithWebsocketProtocol", url).put("port", pushPort).put("enabled", true);
        reply(exchange, 200, new JSONObject().put("info", new JSONObject().put("faye", faye)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Answers with the JSON text (the stand-ins of this package share it). */
    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }


    // ---- push server: WebSocket (RFC 6455) carrying Bayeux messages

    private void acceptPush() {
        while (!push.isClosed()) {
            try {
                Socket socket = push.accept();
                Thread t = new Thread(() -> serve(socket), "push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        PushClient client = new PushClient(socket);
        try {
            InputStream in = socket.getInputStream();
            Map<String, String> headers = readHeaders(in);
            String key = headers.get("sec-websocket-key");
            // Only the key header is checked here, whereas RFC 6455 also has the server require a
            // GET request with Upgrade, Connection and Sec-WebSocket-Version headers.
            if (key == null) { socket.close(); return; }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            String response = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n";
            synchronized (client) { socket.getOutputStream().write(response.getBytes(StandardCharsets.US_ASCII)); }
            clients.add(client);
            while (true) {
                int b0 = in.read();
                if (b0 < 0) break;
                // The FIN bit is ignored and continuation frames (opcode 0) are dropped, so a
                // fragmented message reaches onBayeux as its first fragment alone, whereas RFC
                // 6455 joins the fragments into one message.
                int opcode = b0 & 0x0f;
                byte[] payload = readFramePayload(in);
                if (opcode == 8) { client.sendFrame(0x88, new byte[0]); break; }
                if (opcode == 9) { client.sendFrame(0x8a, payload); continue; }
                if (opcode == 1) onBayeux(client, new String(payload, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // connection gone
        } finally {
            clients.remove(client);
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    private void onBayeux(PushClient client, String text) throws JSONException {
        String trimmed = text.trim();
        JSONArray messages = trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONArray().put(new JSONObject(trimmed));
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            String channel = m.optString("channel");
            JSONObject reply = new JSONObject().put("channel", channel).put("successful", true);
            switch (channel) {
                case "/meta/handshake":
                    client.id = "standin-" + clientIds.incrementAndGet();
                    reply.put("clientId", client.id).put("version", "1.0")
                            .put("supportedConnectionTypes", new JSONArray().put("websocket"));
                    client.send(new JSONArray().put(reply));
                    break;
                case "/meta/connect":
                    // Like a Faye server, the connect reply is held back (long poll) so the client does not spin.
                    reply.put("clientId", client.id);
                    timer.schedule(() -> client.send(new JSONArray().put(reply)), 25, TimeUnit.SECONDS);
                    break;
                case "/meta/subscribe":
                    String subscription = m.optString("subscription");
                    client.channels.add(subscription);
                    subscriptions.add(subscription);
                    System.out.println("[push stand-in] subscribed " + subscription);
                    reply.put("clientId", client.id).put("subscription", subscription);
                    client.send(new JSONArray().put(reply));
                    break;
                // Both cases drop every channel of the client and keep the socket open, whereas in
                // Bayeux an unsubscribe removes only the channel named in its subscription field
                // and a disconnect ends the client's session.
                case "/meta/unsubscribe":
                case "/meta/disconnect":
                    client.channels.clear();
                    reply.put("clientId", client.id);
                    client.send(new JSONArray().put(reply));
                    break;
                default:
                    // A publish gets no reply to its sender here, whereas a Bayeux server answers
                    // each publish with a message saying whether it succeeded.
                    if (m.has("data")) publish(channel, m.getJSONObject("data"));
            }
        }
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new ConcurrentHashMap<>();
        StringBuilder line = new StringBuilder();
        List<String> lines = new ArrayList<>();
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '\n') {
                String l = line.toString().trim();
                line.setLength(0);
                if (l.isEmpty()) break;
                lines.add(l);
            } else line.append((char) c);
        }
        for (String l : lines) {
            int colon = l.indexOf(':');
            if (colon > 0) headers.put(l.substring(0, colon).trim().toLowerCase(), l.substring(colon + 1).trim());
        }
        return headers;
    }

    private static byte[] readFramePayload(InputStream in) throws IOException {
        int b1 = in.read();
        long len = b1 & 0x7f;
        if (len == 126) len = (in.read() << 8) | in.read();
        else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
        byte[] mask = new byte[4];
        // An unmasked client frame is read as it is here, whereas RFC 6455 has the server close
        // the connection on one.
        boolean masked = (b1 & 0x80) != 0;
        if (masked) readFully(in, mask);
        byte[] payload = new byte[(int) len];
        readFully(in, payload);
        if (masked) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
        return payload;
    }

    private static void readFully(InputStream in, byte[] buf) throws IOException {
        for (int off = 0; off < buf.length; ) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) throw new IOException("closed");
            off += n;
        }
    }

    private static final class PushClient {
        final Socket socket;
        final List<String> channels = new CopyOnWriteArrayList<>();
        volatile String id;

        PushClient(Socket socket) { this.socket = socket; }

        boolean send(JSONArray messages) {
            try {
                sendFrame(0x81, messages.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        synchronized void sendFrame(int head, byte[] payload) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(head);
            if (payload.length < 126) out.write(payload.length);
            else if (payload.length < 65536) { out.write(126); out.write(payload.length >> 8); out.write(payload.length & 0xff); }
            else { out.write(127); for (int i = 7; i >= 0; i--) out.write((int) ((long) payload.length >> (8 * i)) & 0xff); }
            out.write(payload);
            out.flush();
        }
    }
}
