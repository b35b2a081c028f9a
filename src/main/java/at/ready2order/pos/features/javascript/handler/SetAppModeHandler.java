package at.ready2order.pos.features.javascript.handler;

import app.appmode.AppModeStore;
import app.device.TerminalType;
import app.jsbridge.JsonRequestHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers "SetAppMode": the message's "mode" (CASH_REGISTER or PAYMENT_TERMINAL) becomes the app
 * mode. A missing message or an unknown mode throws, which the bridge answers with HandlerError.
 */
public final class SetAppModeHandler implements JsonRequestHandler {
    private final AppModeStore appModeStore;

    @Inject
    public SetAppModeHandler(final AppModeStore appModeStore) {
        super();
        this.appModeStore = appModeStore;
    }

    @Override
    public JSONObject handle(final JSONObject message) throws JSONException {
        if (message == null) {
            throw new JSONException("SetAppMode needs a body with \"mode\".");
        }
        final TerminalType mode;
        try {
            // getString throws JSONException when "mode" is missing. valueOf is case-sensitive and
            // throws IllegalArgumentException for any other name, which is rethrown as a
            // JSONException.
            mode = TerminalType.valueOf(message.getString("mode"));
        } catch (IllegalArgumentException e) {
            throw new JSONException("Unknown app mode: " + message.optString("mode"));
        }
        // The mode is stored only after it parsed, so a rejected request leaves the current mode
        // unchanged.
        appModeStore.setAppMode(mode);
        return new JSONObject().put("mode", mode.name());
    }

    @Override
    public String getTypeName() {
        return "SetAppMode";
    }
}
