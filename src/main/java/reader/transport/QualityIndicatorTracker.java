package reader.transport;

import app.printer.result.ByteUtils;

import app.io.ReaderEventListener;
import app.garnetec.BaseMessage;

import java.util.Date;

/**
 * Tracks active send/receive cycles and builds {@link ReaderQualityIndicator} instances
 * for each completed communication exchange.
 */
public final class QualityIndicatorTracker {
    /**
     * May be null; dispatchers check it before delivering.
     */
    public final ReaderEventListener listener;
    public ReaderQualityIndicator.Builder pendingBuilder;
    public boolean secureMode;

    public QualityIndicatorTracker(ReaderEventListener listener) {
        this.listener = listener;
    }

    // Called when a command is sent
    public final void startIndicator(BaseMessage cmd) {
        ReaderQualityIndicator.Builder builder = new ReaderQualityIndicator.Builder();
        // Example: a 12 byte frame gives cmdLength 12 - 4 = 8.
        builder.cmdLength = cmd.bytes.length - 1 - 2 - 1;
        builder.sequenceNumber = ByteUtils.toHexByte(cmd.sequenceNumber);
        builder.startTime = new Date();
        // Replaces any unfinished builder, so counters of an earlier exchange are lost.
        pendingBuilder = builder;
        this.secureMode = cmd.isProtected;
        // Protected commands record the server random; plain ones record module and command IDs.
        if (secureMode) {
            builder.randomServerNumber = ByteUtils.toHexByte(cmd.randomServerNumber);
        } else {
            builder.commandId = ByteUtils.toHexByte(cmd.commandId);
            builder.moduleId = ByteUtils.toHexByte(cmd.moduleId);
        }
    }

    // Called on response complete or on a fatal error; returns built indicator
    public final ReaderQualityIndicator finishIndicator(byte[] data) {
        // A null or short response, as on a fatal error, leaves rspLength 0 and still builds an
        // indicator.
        if (data != null && data.length >= 4) {
            // Response without its first byte and its last three bytes
            byte[] response = new byte[data.length - 4];
            System.arraycopy(data, 1, response, 0, response.length);

            pendingBuilder.rspLength = response.length;

            // Needs at least five bytes so index 4 exists.
            if (secureMode && data.length > 4) {
                // Byte 4 of the received message is recorded as rndPed
                pendingBuilder.randomPedNumber = ByteUtils.toHexByte(data[4] & 0xFF);
            }
        }

        // Throws NullPointerException if no indicator was started.
        pendingBuilder.durationMs = new Date().getTime() - pendingBuilder.startTime.getTime();
        return new ReaderQualityIndicator(pendingBuilder);
    }
}
