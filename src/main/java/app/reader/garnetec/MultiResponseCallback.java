/*
 * Collects responses until their count matches the size of the expected list, then hands the whole
 * list to onProcessedMessage once. Only the size of the expected list is used.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderResponse;

import app.printer.result.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import reader.transport.ResponseCallback;

public final class MultiResponseCallback extends ResponseCallback {

    public final List<?> expected;
    public final ArrayList<ReaderResponse> responses = new ArrayList<>();
    public final GarneTecReader reader;

    public MultiResponseCallback(GarneTecReader reader, ArrayList<?> expected) {
        this.reader = reader;
        this.expected = expected;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);

        // Each part releases the latch on its own, so further queued requests may be sent before
        // all parts arrive.
        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }

        final ReaderResponse message = new ReaderResponse(response);
        responses.add(message);
        if (responses.size() == expected.size()) {
            responses.size();
            if (reader.listener != null) {
                reader.listener.onProcessedMessage(reader, responses);
            }
        }
    }

    @Override
    public void onError(CardReaderError error) {
        // Passes the responses collected so far, so the listener can see a partial result.
        reader.handleError(error, responses);
    }
}
