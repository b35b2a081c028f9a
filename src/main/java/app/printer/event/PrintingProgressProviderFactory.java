/*
 * Provider that builds a new PrintingProgressProviderImpl on every get call, with one shared
 * factory kept in the nested holder.
 */
package app.printer.event;

import at.ready2order.printer.spooler.PrintingProgressProviderImpl;

import javax.inject.Provider;

public final class PrintingProgressProviderFactory implements Provider<PrintingProgressProviderImpl> {

    public static final class PrintingProgressProviderFactoryHolder {

        /**
         * The holder idiom delays creating this instance until the holder class is first used.
         */
        public static final PrintingProgressProviderFactory INSTANCE = new PrintingProgressProviderFactory();
    }

    @Override
    public final PrintingProgressProviderImpl get() {
        return new PrintingProgressProviderImpl();
    }

    public PrintingProgressProviderFactory() {
    }
}
