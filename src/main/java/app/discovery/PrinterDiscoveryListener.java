/*
 * Callbacks that AbstractDiscoverer's pipelines report to: start, found devices (varargs, so zero
 * or more per call), stop and errors.
 */
package app.discovery;

import at.ready2order.discovery.Device;

public interface PrinterDiscoveryListener {
    void onStarted();

    void onDevicesFound(Device... devices);

    void onStopped();

    void onError(Throwable throwable);
}
