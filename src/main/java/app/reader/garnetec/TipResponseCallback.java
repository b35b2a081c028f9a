/*
 * Handles the tip entry response. After releasing the command thread's latch it parses the bytes
 * into an EnterTipResponse, even when no listener is set. It then passes only that result, without
 * the reader, to onTipResponseReceived; errors go to handleError.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderResponse;
import app.garnetec.EnterTipResponse;

import reader.transport.ResponseCallback;

public final class TipResponseCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public TipResponseCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        final EnterTipResponse tipResponse = new EnterTipResponse(new ReaderResponse(response));
        if (reader.listener != null)
            reader.listener.onTipResponseReceived(tipResponse);
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
