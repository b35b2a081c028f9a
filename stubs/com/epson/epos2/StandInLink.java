// Stand-in for the Epson ePOS2 SDK's transport: the stand-in device listens on 127.0.0.1 (TCP:host[:port], default 9100).
package com.epson.epos2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** One connection to a stand-in device; each send writes the buffered commands and reads one reply line. */
public final class StandInLink {
    private Socket socket;

    public void connect(String target, int timeout) throws Epos2Exception {
        if (socket != null) {
            throw new Epos2Exception(11);
        }
        if (target == null || !target.startsWith("TCP:")) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        String address = target.substring(4);
        int port = 9100;
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(address.substring(colon + 1));
            address = address.substring(0, colon);
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address, port), timeout > 0 ? timeout : 10000);
            s.setSoTimeout(timeout > 0 ? timeout : 10000);
        } catch (IOException e) {
            try { s.close(); } catch (IOException ignored) { }
            throw new Epos2Exception(e instanceof java.net.SocketTimeoutException ? Epos2Exception.ERR_TIMEOUT : Epos2Exception.ERR_CONNECT);
        }
        socket = s;
    }

    public boolean isConnected() {
        return socket != null;
    }

    /** Sends the bytes as one line and returns the device's one-line answer (e.g. "OK"). */
    public String send(byte[] data) throws Epos2Exception {
        if (socket == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        try {
            OutputStream out = socket.getOutputStream();
            // One line a send: line feeds inside the commands go as "\n".
            for (byte b : data) {
                if (b == '\n') {
                    out.write('\\');
                    out.write('n');
                } else {
                    out.write(b);
                }
            }
            out.write('\n');
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                line.write(b);
            }
            if (b == -1 && line.size() == 0) {
                throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
            }
            return line.toString(StandardCharsets.UTF_8.name()).trim();
        } catch (IOException e) {
            throw new Epos2Exception(e instanceof java.net.SocketTimeoutException ? Epos2Exception.ERR_TIMEOUT : Epos2Exception.ERR_DISCONNECT);
        }
    }

    public void disconnect() throws Epos2Exception {
        if (socket == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
