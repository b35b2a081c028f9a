package reader.transport;

import protocol.BtUtils;

import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException;

import java.util.Arrays;

/**
 * Buffers transport bytes and cuts them into frames whose total size comes from the length field
 * parsed out of the buffer head.
 */
public final class FrameAssembler implements FrameReceiver {
    public final FrameListener listener;
    public byte[] buffer;

    public FrameAssembler(FrameListener listener) {
        this.listener = listener;
        reset();
    }

    @Override
    public final synchronized void feed(byte[] data) {
        // Unparsed bytes stay in front, so a frame split across several feed calls is joined back
        // in order.
        byte[] joined = new byte[buffer.length + data.length];
        System.arraycopy(buffer, 0, joined, 0, buffer.length);
        System.arraycopy(data, 0, joined, buffer.length, data.length);
        buffer = joined;
        drainFrames();
    }

    @Override
    public final void reset() {
        buffer = new byte[0];
    }

    public final void drainFrames() {
        if (buffer.length == 0) {
            return;
        }

        int messageLength = 0;

        try {
            messageLength = BtUtils.parseLength(buffer);
        } catch (CardReaderParseErrorException ex) {
            // Length can not be parsed yet, wait for more data
            messageLength = 0;
        }

        // Message length is invalid or not parsed yet
        if (messageLength <= 0) {
            return;
        }

        // Verify if we have enough data to parse this message
        int expectedLength = getExpectedMessageLength(messageLength);
        // A prefix of -1 (fewer than two bytes) gives a total no larger than the parsed length
        // plus two, so extraction waits for more data.
        if (expectedLength > 0 && buffer.length >= expectedLength) {
            final byte[] data = Arrays.copyOf(buffer, expectedLength);
            buffer = Arrays.copyOfRange(buffer, expectedLength, buffer.length);

            // Send data to parser
            listener.onFrame(data);

            // Start over again to see if we have more data to parse
            drainFrames();
        }
    }

    // This is the minimum length expected for this message to
    // be considered for parsing
    private int getExpectedMessageLength(int messageLength) {
        // The prefix length depends on the high bit of the second byte
        int prefixLength;
        // With one byte the prefix size cannot be known yet, so no frame is cut from it.
        if (buffer.length < 2) {
            prefixLength = -1;
        } else if ((buffer[1] & 0x80) == 0x80) {
            // Example: second byte 0x80 and length 10 gives 5 + 3 + 10 = 18 bytes, or 22 with a
            // CRC.
            prefixLength = 5;
        } else {
            prefixLength = 4;
        }

        // Message length per protocol specification
        int expectedLength = prefixLength + 3 + messageLength;

        // A CRC adds four more bytes
        if (BtUtils.hasCrc(buffer, true)) {
            expectedLength += 4;
        }

        return expectedLength;
    }
}
