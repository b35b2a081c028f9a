/*
 * Adapts the JavaPOS StatusUpdateListener callback onto the static
 * BixolonConnection.onStatusUpdate handler, passing the stored connection together with the event.
 */
package app.printer.jpos;

import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public final class StatusUpdateForwarder implements StatusUpdateListener {
    public final int id;
    /**
     * This connection goes back as the first argument of each callback. It is fixed at
     * construction.
     */
    public final BixolonConnection printer;

    public StatusUpdateForwarder(BixolonConnection bixolonConnection, int id) {
        this.id = id;
        this.printer = bixolonConnection;
    }

    @Override
    public final void statusUpdateOccurred(StatusUpdateEvent statusUpdateEvent) {
        // every id forwards to the same handler
        switch (id) {
            case 0:
                BixolonConnection.onStatusUpdate(this.printer, statusUpdateEvent);
                return;
            default:
                BixolonConnection.onStatusUpdate(this.printer, statusUpdateEvent);
                return;
        }
    }
}
