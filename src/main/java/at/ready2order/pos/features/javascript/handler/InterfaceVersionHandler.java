/*
 * Replies to requests of type GetInterfaceVersion with a fixed JSON object that holds version 3.
 * It keeps no state, so Dagger can create it through the empty injected constructor.
 */
package at.ready2order.pos.features.javascript.handler;

import app.jsbridge.JsonRequestHandler;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterfaceVersionHandler implements JsonRequestHandler {
    @Inject
    @SuppressWarnings({
            "WeakerAccess",
            "unused" // Used by dagger.
    })
    public InterfaceVersionHandler() {
        super();
    }

    @Override
    public JSONObject handle(final JSONObject message) throws JSONException {
        // The incoming message is never read, and every call builds a new object equal to
        // {"version":3}.
        final JSONObject response = new JSONObject().put("version", 3);
        Intrinsics.checkNotNullExpressionValue(response, "JSONObject().put(\"version\", INTERFACE_VERSION)");
        return response;
    }

    @Override
    public String getTypeName() {
        return "GetInterfaceVersion";
    }
}
