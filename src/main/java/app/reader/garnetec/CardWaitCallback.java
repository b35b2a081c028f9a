/*
 * Handles the card wait response. It releases the command thread's latch so the next queued
 * request may run, then forwards the wrapped response to onWaitingForCardResultGarneTec while a
 * listener is set; errors go through handleError without responses.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderResponse;

import app.printer.result.ByteUtils;

import reader.transport.ResponseCallback;

public final class CardWaitCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public CardWaitCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);

        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        if (reader.listener != null) {
            reader.listener.onWaitingForCardResultGarneTec(reader, new ReaderResponse(response));
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
