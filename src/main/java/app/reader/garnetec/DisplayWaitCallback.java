/*
 * Handles the reply to the please-wait display request. It releases the command thread's latch so
 * queued requests continue, then calls onDisplayTextPleaseWait while a listener is set. The
 * response body itself is not forwarded, and errors go to handleError.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.printer.result.ByteUtils;

import reader.transport.ResponseCallback;

public final class DisplayWaitCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public DisplayWaitCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);

        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        if (reader.listener != null) {
            reader.listener.onDisplayTextPleaseWait(reader);
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
