/*
 * Handles a ready response the same way ReadyCallback does. It releases the command thread's latch
 * so the queue moves on, then calls onReady without the response bytes; transport errors go to
 * handleError with no responses.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.printer.result.ByteUtils;

import reader.transport.ResponseCallback;

/**
 * Similar to {@link ReadyCallback}.
 */
public final class ReadyCallbackSecondary extends ResponseCallback {
    public final GarneTecReader reader;

    public ReadyCallbackSecondary(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);

        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }

        // The listener may be null after disconnect; the notification is skipped then.
        if (reader.listener != null) {
            reader.listener.onReady(reader);
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
