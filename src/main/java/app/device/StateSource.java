/*
 * Exposes the current ModeState as a StateFlow that callers can read or collect.
 */
package app.device;

import kotlinx.coroutines.flow.StateFlow;

public interface StateSource {

    StateFlow<ModeState> getStateObservable();


}
