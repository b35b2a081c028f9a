/*
 * Replies to a bridge request with a JSON object describing this device: the Build identity
 * strings plus the screen's pixel width, height and density, read again on every call.
 */
package at.ready2order.pos.features.javascript.handler;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import app.jsbridge.JsonRequestHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers "GetDeviceInfo" with the device's make, model and screen.
 */
public final class DeviceInfoHandler implements JsonRequestHandler {
    private final Context context;

    @Inject
    public DeviceInfoHandler(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public JSONObject handle(final JSONObject message) throws JSONException {
        // The incoming message is ignored; the reply describes this device.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height come from the resources' current display metrics and are given in
        // pixels. densityDpi is in dots per inch, for example 320.
        return new JSONObject()
                .put("manufacturer", Build.MANUFACTURER)
                .put("brand", Build.BRAND)
                .put("model", Build.MODEL)
                .put("device", Build.DEVICE)
                .put("product", Build.PRODUCT)
                .put("hardware", Build.HARDWARE)
                .put("screenWidth", metrics.widthPixels)
                .put("screenHeight", metrics.heightPixels)
                .put("screenDensity", metrics.densityDpi);
    }

    @Override
    public String getTypeName() {
        return "GetDeviceInfo";
    }
}
