/*
 * Writes the stored lastCommand to the link again and counts it in the pending quality indicator,
 * if one exists.
 */
package reader.transport;

import app.printer.result.ByteUtils;

/**
 * Task that re-sends the last command.
 */
public final class ResendTask implements Runnable {
    public final ReaderTransport transport;

    public ResendTask(ReaderTransport transport) {
        this.transport = transport;
    }

    @Override
    public final void run() {
        ByteUtils.logBytes(transport.lastCommand);
        // The exact bytes go out again, sequence number included, so the reply still matches
        // expectedSeq.
        transport.transport.send(transport.lastCommand);
        ReaderQualityIndicator.Builder builder = transport.qualityTracker.pendingBuilder;
        if (builder != null) {
            builder.resend++;
        }
    }
}
