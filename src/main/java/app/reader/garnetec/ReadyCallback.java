/*
 * Handles a ready response. It releases the command thread's latch so the next queued request can
 * run, then reports onReady for this reader. The response bytes themselves are not passed on, and
 * errors go to handleError.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.printer.result.ByteUtils;

import reader.transport.ResponseCallback;

public final class ReadyCallback extends ResponseCallback {
    public final GarneTecReader reader;

    public ReadyCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);

        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        // Like most callbacks, a result after disconnect (no listener set) is not forwarded.
        if (reader.listener != null) {
            reader.listener.onReady(reader);
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
