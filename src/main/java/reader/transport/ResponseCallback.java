package reader.transport;

import app.cardreader.CardReaderError;

/**
 * Callback that receives the outcome of a command sent to the reader.
 */
public abstract class ResponseCallback {
    /**
     * Called when the reader returns a response to the command.
     *
     * @param data the response without its first byte and its last three bytes
     */
    public abstract void onResult(byte[] data);

    /**
     * Called when the command fails.
     *
     * @param error the reason of the failure
     */
    public abstract void onError(CardReaderError error);
}
