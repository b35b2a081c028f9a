package app.device;

import streams.StateStream;

public interface StateSource {

    /**
     * Consumers observe mode changes through this stream rather than polling a current value.
     */
    StateStream<ModeState> getStateObservable();


}
