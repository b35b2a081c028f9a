/*
 * Adapts the JavaPOS OutputCompleteListener callback onto the static
 * BixolonConnection.onOutputComplete handler, passing the stored connection together with the
 * event.
 */
package app.printer.jpos;

import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;

public final class OutputCompleteForwarder implements OutputCompleteListener {
    public final int id;
    /**
     * This connection goes back as the first argument of each callback. It is fixed at
     * construction.
     */
    public final BixolonConnection printer;

    public OutputCompleteForwarder(BixolonConnection bixolonConnection, int id) {
        this.id = id;
        this.printer = bixolonConnection;
    }

    @Override
    public final void outputCompleteOccurred(OutputCompleteEvent outputCompleteEvent) {
        // every id forwards to the same handler
        switch (id) {
            case 0:
                BixolonConnection.onOutputComplete(this.printer, outputCompleteEvent);
                return;
            default:
                BixolonConnection.onOutputComplete(this.printer, outputCompleteEvent);
                return;
        }
    }
}
