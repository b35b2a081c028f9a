/*
 * Provider that returns a fresh PrintingSpoolerState on every get call, with one shared factory
 * kept in the nested holder.
 */
package app.printer.event;

import at.ready2order.printer.spooler.PrintingSpoolerState;

import javax.inject.Provider;

public final class PrintingSpoolerStateFactory implements Provider<PrintingSpoolerState> {

    public static final class PrintingSpoolerStateFactoryHolder {

        public static final PrintingSpoolerStateFactory INSTANCE = new PrintingSpoolerStateFactory();
    }

    @Override
    public final PrintingSpoolerState get() {
        // There is no caching, so two get calls return two distinct states.
        return new PrintingSpoolerState();
    }

    public PrintingSpoolerStateFactory() {
    }
}
