/*
 * Splits a byte stream into frames ending at two consecutive 0x0E bytes, keeping the delimiters,
 * and hands each frame to the listener as soon as its second delimiter is fed; partial data waits
 * in the buffer across feed calls.
 */
package reader.transport;

import java.io.ByteArrayOutputStream;

/**
 * Collects incoming bytes until two consecutive 0x0E bytes are seen, then hands the
 * collected frame, delimiters included, to the {@link FrameListener}.
 */
public final class DelimitedFrameParser implements FrameReceiver {

    /**
     * Static, so a half-seen delimiter is shared by every parser instance.
     */
    public static boolean pendingDelimiter = false;
    public final ByteArrayOutputStream buffer;
    public final FrameListener listener;

    public DelimitedFrameParser(FrameListener listener) {
        this.listener = listener;
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public final void feed(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            buffer.write(data[i]);
            // Example: feeding 01 0E 0E emits {01, 0E, 0E}; in 0E 02 0E the 02 clears the flag, so
            // no frame ends there.
            if (data[i] == 0x0E) {
                if (pendingDelimiter) {
                    pendingDelimiter = false;
                    byte[] frame = buffer.toByteArray();
                    buffer.reset();
                    listener.onFrame(frame);
                } else {
                    pendingDelimiter = true;
                }
            } else {
                pendingDelimiter = false;
            }
        }
    }

    @Override
    public final void reset() {
        if (buffer != null) {
            buffer.reset();
        }
    }
}
