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

        reader.thread.releaseLatch();
        // Unlike most callbacks, there is no null check here, so a result after disconnect throws
        // a NullPointerException.
        reader.listener.onReady(reader);
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
