/*
 * Handles the card status response. It releases the command thread's latch so the next queued
 * request can run, then passes the wrapped response to onCardStatusResult if a listener is still
 * set; transport errors go to handleError.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderResponse;

import reader.transport.ResponseCallback;

public final class CardStatusCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public CardStatusCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        if (reader.listener != null) {
            reader.listener.onCardStatusResult(reader, new ReaderResponse(response));
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
