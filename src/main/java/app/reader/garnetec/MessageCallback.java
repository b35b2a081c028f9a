/*
 * Handles a single-response message. It releases the command thread's latch so the next request
 * may be sent, then delivers the response as a one-element list to onProcessedMessage while a
 * listener is set; errors go to handleError.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderResponse;

import java.util.Collections;

import reader.transport.ResponseCallback;

public final class MessageCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public MessageCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        if (reader.listener != null) {
            reader.listener.onProcessedMessage(reader, Collections.singletonList(new ReaderResponse(response)));
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
