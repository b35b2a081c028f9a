/*
 * Handles the reply to the enter protected session request. It releases the command thread's latch
 * so queued requests continue, and hands the wrapped response to onEnteredProtectedMode; transport
 * errors go to handleError with no responses.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderResponse;

import app.printer.result.ByteUtils;

import reader.transport.ResponseCallback;

public final class ProtectedModeCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public ProtectedModeCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);
        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        // The listener is cleared on disconnect; a late result after disconnect is dropped.
        if (reader.listener != null) {
            reader.listener.onEnteredProtectedMode(reader, new ReaderResponse(response));
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
