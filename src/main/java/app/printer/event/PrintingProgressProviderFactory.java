package app.printer.event;

import at.ready2order.printer.spooler.PrintingProgressProviderImpl;

import va.a_2;

public final class PrintingProgressProviderFactory implements a_2 {

    public static final class PrintingProgressProviderFactoryHolder {

        /**
         * Holder class, so the shared factory is created only on first access.
         */
        public static final PrintingProgressProviderFactory INSTANCE = new PrintingProgressProviderFactory();
    }

    /**
     * Each call returns a new provider. Only the factory is shared.
     */
    @Override
    public final Object get() {
        return new PrintingProgressProviderImpl();
    }

    public PrintingProgressProviderFactory() {
    }
}
