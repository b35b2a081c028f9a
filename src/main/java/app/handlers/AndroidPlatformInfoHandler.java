package app.handlers;

import android.os.Build;

import app.jsbridge.JsonRequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers "GetAndroidPlatformInfo" with the Android version the app runs on.
 */
public final class AndroidPlatformInfoHandler implements JsonRequestHandler {

    public AndroidPlatformInfoHandler() {
        super();
    }

    @Override
    public JSONObject handle(final JSONObject message) throws JSONException {
        // The incoming message is ignored.
        return new JSONObject()
                .put("platform", "android")
                .put("sdkInt", Build.VERSION.SDK_INT)
                .put("release", Build.VERSION.RELEASE)
                .put("securityPatch", Build.VERSION.SECURITY_PATCH)
                .put("fingerprint", Build.FINGERPRINT);
    }

    @Override
    public String getTypeName() {
        // Must equal the type the web app sends, or the handler is never picked.
        return "GetAndroidPlatformInfo";
    }
}
