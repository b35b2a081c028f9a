package reader.transport;

/**
 * Runnable dispatched to the main thread to deliver a completed
 * ReaderQualityIndicatorEvent to the tracker's listener, if any.
 */
public final class IndicatorEventDispatcher implements Runnable {
    /**
     * Carries the finished indicator and response to a main-thread post.
     */
    public final QualityIndicatorTracker tracker;
    public final ReaderQualityIndicator indicator;
    public final byte[] response;

    public IndicatorEventDispatcher(QualityIndicatorTracker tracker, ReaderQualityIndicator indicator, byte[] response) {
        this.tracker = tracker;
        this.indicator = indicator;
        this.response = response;
    }

    @Override
    public final void run() {
        // The listener is checked when the task runs, so a null listener simply drops the event.
        if (tracker.listener != null) {
            ReaderQualityIndicatorEvent event = new ReaderQualityIndicatorEvent(indicator, response);
            tracker.listener.onEvent(event);
        }
    }
}
