/*
 * Adapts the JavaPOS ErrorListener callback onto the static BixolonConnection.onError handler,
 * passing the stored connection and the event.
 */
package app.printer.jpos;

import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;

public final class ErrorForwarder implements ErrorListener {
    public final int id;
    /**
     * This connection goes back as the first argument of each callback. It is set once in the
     * constructor.
     */
    public final BixolonConnection printer;

    public ErrorForwarder(BixolonConnection bixolonConnection, int id) {
        this.id = id;
        this.printer = bixolonConnection;
    }

    @Override
    public final void errorOccurred(ErrorEvent errorEvent) {
        // every id forwards to the same handler
        switch (id) {
            case 0:
                BixolonConnection.onError(this.printer, errorEvent);
                return;
            default:
                BixolonConnection.onError(this.printer, errorEvent);
                return;
        }
    }
}
