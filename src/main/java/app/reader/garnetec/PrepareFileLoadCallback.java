/*
 * Handles the prepare file load response. After releasing the command thread's latch it checks
 * bytes 5 and 6, calling onPrepareFileLoadResult when both are zero and onError with GENERAL_ERROR
 * otherwise.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderResponse;

import app.printer.result.ByteUtils;

import java.util.Collections;

import reader.transport.ResponseCallback;

public final class PrepareFileLoadCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public PrepareFileLoadCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);
        
        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }

        // Needs at least seven bytes in the response. Unlike LoadFileCallback, a failure goes to
        // the reader's listener field and carries the failing response as a one-element list.
        boolean success = response[5] == 0 && response[6] == 0;
        if (success) {
            if (reader.listener != null) {
                reader.listener.onPrepareFileLoadResult(reader);
            }
        }
        else {
            ByteUtils.logError("Prepare file load failed: " + ByteUtils.bytesToHex(response));
            if (reader.listener != null) {
                final CardReaderError error = CardReaderError.GENERAL_ERROR;
                reader.listener.onError(reader, Collections.singletonList(new ReaderResponse(response)), error);
            }
        }
    }

    @Override
    public void onError(CardReaderError error) {
        ByteUtils.logError("Error: " + error);
        reader.handleError(error, null);
    }
}
