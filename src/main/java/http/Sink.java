/*
 * Dispatches a Response under an EventType; clock is a shared NoOpSink constant.
 */
package http;

import support.NoOpSink;

public interface Sink
{
    NoOpSink clock = new NoOpSink();

    void dispatch(EventType type, Response data);
}
