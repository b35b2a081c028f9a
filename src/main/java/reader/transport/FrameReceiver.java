package reader.transport;

/**
 * Assembles complete protocol messages from the bytes pushed in by the transport layer.
 * <p>
 * Each fully assembled message is delivered to the registered {@link FrameListener}
 * via {@link FrameListener#onFrame(byte[])}.
 * </p>
 */
public interface FrameReceiver {

    /**
     * Appends the given bytes to the buffered data and delivers every message
     * that is complete.
     */
    void feed(byte[] bytes);

    /**
     * Discards any buffered partial-frame data without invoking the {@link FrameListener}.
     */
    void reset();

    /**
     * Callback delivered when a complete protocol frame has been assembled from
     * the byte stream.
     */
    interface FrameListener {
        /**
         * Called with a complete protocol frame.
         *
         * @param message the raw frame bytes
         */
        void onFrame(byte[] message);
    }
}
