/*
 * Pairs a finished quality indicator with the raw reply bytes behind it; handleFatalError passes
 * null bytes, which toString still hands to ByteUtils.toHex.
 */
package reader.transport;

import app.printer.result.ByteUtils;

public final class ReaderQualityIndicatorEvent {
    public final ReaderQualityIndicator indicator;
    public final byte[] response;

    public ReaderQualityIndicatorEvent(ReaderQualityIndicator indicator, byte[] response) {
        this.indicator = indicator;
        this.response = response;
    }

    @Override
    public final String toString() {
        return "ReaderQualityIndicatorEvent{" +
                "mReaderQualityIndicator=" + indicator +
                ", mReaderResponse=" + ByteUtils.toHex(response) +
                '}';
    }
}
