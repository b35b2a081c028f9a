/*
 * Declares the callback for a connectivity step: an error with a code and cause, or a transaction
 * result.
 */
package app.elteren.ui;

import org.json.JSONException;

import tecs.TecsTxResult;

public interface ConnectivityCallbacks {
    public interface Callback {
        void onError(int errorCode, Throwable error);

        void onResult(TecsTxResult result) throws JSONException;
    }
}
