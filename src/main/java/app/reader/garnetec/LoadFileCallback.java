/*
 * Handles the load file response. It releases the command thread's latch, then treats zero bytes
 * at indexes 5 and 6 as success and calls onLoadFileResult; any other value reports GENERAL_ERROR.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;

import app.printer.result.ByteUtils;

import reader.transport.ResponseCallback;

public final class LoadFileCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public LoadFileCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);

        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }

        // Assumes the response has at least seven bytes; a shorter array throws here, after the
        // latch has already been released.
        boolean success = response[5] == 0 && response[6] == 0;
        if (success) {
            if (reader.listener != null) {
                reader.listener.onLoadFileResult(reader);
            }
        }
        else {
            ByteUtils.logError("Load file failed: " + ByteUtils.bytesToHex(response));
            final ReaderCommandThread thread = reader.thread;
            final CardReaderError error = CardReaderError.GENERAL_ERROR;
            if (thread == null || thread.finished) {
                ByteUtils.logDebug("this reader thread has finished");
            }
            // Failures go to the thread's own listener, and only while that thread is still
            // running; success goes to the reader's listener field instead.
            if (thread != null && !thread.finished) {
                final CardReader.CardReaderListener listener = thread.listener;
                if (listener != null) {
                    listener.onError(reader, null, error);
                }
            }
        }
    }

    @Override
    public void onError(CardReaderError error) {
        ByteUtils.logError("Exception: " + error);
        reader.handleError(error, null);
    }
}
