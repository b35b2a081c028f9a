/*
 * Push-client contract: connect to a URI, subscribe to channels and disconnect. FayeListener
 * receives connection events and JSON messages.
 */
package app.pushservice;

import java.net.URI;

import org.json.JSONObject;

public interface FayeClient2 {

    interface FayeListener {
        void onConnected();

        void onDisconnected();

        void onMessage(JSONObject message);
    }

    void connect(URI uri);

    void disconnect();

    void subscribe(String channel);
}
