package at.ready2order.pos.features.javascript.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.jsbridge.JsonRequestHandler;

import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers "GetDeviceUuid" with a UUID made on the first request and kept in the default
 * preferences, so it stays the same until the app's data is cleared.
 */
public final class DeviceUuidHandler implements JsonRequestHandler {
    /**
     * Changing this key loses the stored value, so every device would get a new UUID.
     */
    static final String KEY_DEVICE_UUID = "DeviceUuidHandler.deviceUuid";

    private final Context context;

    @Inject
    public DeviceUuidHandler(final Context context) {
        super();
        this.context = context;
    }

    /**
     * synchronized so that two first requests on this instance cannot each create and store a
     * different UUID.
     */
    @Override
    public synchronized JSONObject handle(final JSONObject message) throws JSONException {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = prefs.getString(KEY_DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the next getString on these
            // preferences already sees the new value.
            prefs.edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return new JSONObject().put("uuid", uuid);
    }

    @Override
    public String getTypeName() {
        return "GetDeviceUuid";
    }
}
