// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery.Discovery): only the members the app calls.
// Epson printers answer a discovery probe on the LAN (UDP port 3289); where the filter's port type takes in TCP,
// the probe goes to 127.0.0.1 instead of a broadcast (no broadcast leaves the machine), and each device that answers
// with its name and printing port is reported as "TCP:" + the address it answered from + ":" + that port.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class Discovery {
    private static final int PROBE_PORT = 3289;
    private static final String PROBE = "EPOS2 DISCOVERY";
    private static DatagramSocket running;

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener) throws Epos2Exception {
        if (running != null) {
            throw new Epos2Exception(Epos2Exception.ERR_PROCESSING);
        }
        DatagramSocket socket;
        try {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (SocketException e) {
            throw new Epos2Exception("Can't open the discovery socket", e);
        }
        running = socket;
        // PORTTYPE_ALL (0) and PORTTYPE_TCP (1) search the LAN; Bluetooth and USB have no device here.
        if (filter.portType > 1) {
            return;
        }
        new Thread(() -> {
            Set<String> found = new HashSet<>();
            try {
                byte[] probe = PROBE.getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(probe, probe.length, InetAddress.getLoopbackAddress(), PROBE_PORT));
                byte[] buffer = new byte[512];
                while (true) {
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    socket.receive(reply);
                    // "NAME\tPORT"
                    String[] answer = new String(buffer, 0, reply.getLength(), StandardCharsets.UTF_8).split("\t");
                    String target = "TCP:" + reply.getAddress().getHostAddress() + ":" + answer[1];
                    if (found.add(target)) {
                        listener.onDiscovery(new DeviceInfo(answer[0], target));
                    }
                }
            } catch (Exception stopped) {
                // the socket was closed by stop()
            }
        }).start();
    }

    public static synchronized void stop() throws Epos2Exception {
        if (running == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PROCESSING);
        }
        running.close();
        running = null;
    }
}
