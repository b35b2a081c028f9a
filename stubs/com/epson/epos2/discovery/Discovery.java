// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery.Discovery): only the members the app calls.
// Instead of a network broadcast it looks for the stand-in printer on 127.0.0.1:9100 and asks it for its name.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.StandInLink;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Discovery {
    private static Thread running;

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener) throws Epos2Exception {
        if (running != null) {
            throw new Epos2Exception(Epos2Exception.ERR_PROCESSING);
        }
        Thread thread = new Thread(() -> {
            StandInLink link = new StandInLink();
            try {
                link.connect("TCP:127.0.0.1", 2000);
                String reply = link.send("[FIRMWARE]".getBytes(StandardCharsets.UTF_8));
                String name = new JSONObject(reply).getJSONObject("PrinterSpec").getJSONObject("Product").getString("ProductName");
                link.disconnect();
                listener.onDiscovery(new DeviceInfo(name, "TCP:127.0.0.1"));
            } catch (Exception ignored) {
                // no stand-in printer listening: nothing found
            }
        });
        running = thread;
        thread.start();
    }

    public static synchronized void stop() throws Epos2Exception {
        if (running == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PROCESSING);
        }
        running = null;
    }
}
