// Stand-in for a Star network receipt printer (TSP143IIILAN, TSP100LAN board) as legacy StarIO reaches it; listens on 127.0.0.1.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UDP 22222 answers StarIO's board query (board "TSP100LAN": status over TCP 9101); TCP 9100 takes the print data
 * and answers the firmware request; TCP 9101 answers each status request with the 9-byte ASB, whose ETB counter
 * (cleared by ESC RS E 0, one up per ETB byte received) lets StarIO's checked blocks complete; the printer
 * information request (ESC GS ) I 1 0 49) gets "PrSrN=" and the serial. StarIO's search ("STR_BCAST", the same query as
 * the board query) finds the printer: the one reply carries the board name (36), MAC (78), IP (88) and model name (204).
 */
public final class StarPrinterStandIn implements Closeable {
    private static final byte[] FIRMWARE_REQUEST = {0x1b, 0x23, 0x2a, 0x0a, 0x00};
    private static final byte[] ETB_CLEAR = {0x1b, 0x1e, 0x45, 0x00};
    private static final byte[] INFO_REQUEST = {0x1b, 0x1d, 0x29, 0x49, 0x01, 0x00, 0x31};
    public static final String SERIAL = "2580118012345678";
    public static final String MODEL = "TSP143IIILAN (STR_T-001)";

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final DatagramSocket board;
    private final ServerSocket data;
    private final ServerSocket status;
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    private final InetAddress address;
    private int etb;

    public StarPrinterStandIn() throws IOException {
        address = InetAddress.getLoopbackAddress();
        data = listen(address, 9100);
        status = listen(address, 9101);
        board = new DatagramSocket(new InetSocketAddress(address, 22222));
        daemon(this::answerBoardQueries);
        daemon(() -> accept(data, this::takeData));
        daemon(() -> accept(status, this::answerStatus));
    }

    /** Everything printed so far, read as the Windows-1252 text the driver sends. */
    public synchronized String text() {
        return new String(received.toByteArray(), Charset.forName("windows-1252"));
    }

    @Override
    public void close() throws IOException {
        board.close();
        data.close();
        status.close();
        for (Socket socket : connections) socket.close();
    }

    private interface Connection { void serve(Socket socket) throws IOException; }

    /** The ports are fixed: while another stand-in (another test run) holds one, waits up to a minute for it. */
    private static ServerSocket listen(InetAddress address, int port) throws IOException {
        for (long end = System.currentTimeMillis() + 60_000; ; ) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            try {
                socket.bind(new InetSocketAddress(address, port));
                return socket;
            } catch (BindException e) {
                socket.close();
                if (System.currentTimeMillis() > end) throw e;
                try { Thread.sleep(250); } catch (InterruptedException i) { throw new InterruptedIOException(); }
            }
        }
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body, "star-printer-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void answerBoardQueries() {
        byte[] reply = new byte[512];
        byte[] name = "TSP100LAN".getBytes(Charset.forName("US-ASCII"));
        System.arraycopy(name, 0, reply, 36, name.length);
        System.arraycopy(new byte[]{0x00, 0x11, 0x62, 0x0a, 0x0b, 0x0c}, 0, reply, 78, 6);
        System.arraycopy(address.getAddress(), 0, reply, 88, 4);
        byte[] model = MODEL.getBytes(Charset.forName("US-ASCII"));
        System.arraycopy(model, 0, reply, 204, model.length);
        while (!board.isClosed()) {
            try {
                DatagramPacket query = new DatagramPacket(new byte[4096], 4096);
                board.receive(query);
                board.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void accept(ServerSocket server, Connection connection) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.add(socket);
                daemon(() -> {
                    try (Socket s = socket) { connection.serve(s); } catch (IOException ignored) { } finally { connections.remove(socket); }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void takeData(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            byte[] chunk = Arrays.copyOf(buf, n);
            synchronized (this) {
                received.write(chunk, 0, n);
                for (int i = 0; i < n; i++) {
                    if (startsWith(chunk, i, ETB_CLEAR)) etb = 0;
                    else if (chunk[i] == 0x17) etb = (etb + 1) & 0x1f;
                }
            }
            if (indexOf(chunk, FIRMWARE_REQUEST) >= 0) {
                socket.getOutputStream().write("\u001b#*,TSP143IIILAN Ver1.1\n\u0000".getBytes(Charset.forName("US-ASCII")));
            }
            if (indexOf(chunk, INFO_REQUEST) >= 0) {
                socket.getOutputStream().write(("PrSrN=" + SERIAL + "\n\u0000").getBytes(Charset.forName("US-ASCII")));
            }
        }
    }

    private void answerStatus(Socket socket) throws IOException {
        if (socket.getInputStream().read(new byte[4096]) <= 0) return;
        int counter;
        synchronized (this) { counter = etb; }
        byte etbBits = (byte) (((counter & 0x18) << 2) | ((counter & 0x07) << 1));
        socket.getOutputStream().write(new byte[]{0x23, (byte) 0x86, 0, 0, 0, 0, 0, etbBits, 0});
    }

    private static boolean startsWith(byte[] bytes, int at, byte[] prefix) {
        if (at + prefix.length > bytes.length) return false;
        for (int i = 0; i < prefix.length; i++) if (bytes[at + i] != prefix[i]) return false;
        return true;
    }

    private static int indexOf(byte[] bytes, byte[] part) {
        for (int i = 0; i < bytes.length; i++) if (startsWith(bytes, i, part)) return i;
        return -1;
    }
}
