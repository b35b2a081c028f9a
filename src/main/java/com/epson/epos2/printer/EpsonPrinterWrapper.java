/*
 * Wraps a required Epson Printer so callers can trigger its finalize method through
 * finalizeObject, from the printer's own package.
 */
package com.epson.epos2.printer;

import java.util.Objects;

public final class EpsonPrinterWrapper {
    private final Printer epsonPrinter;

    public EpsonPrinterWrapper(Printer epsonPrinter) {
        Objects.requireNonNull(epsonPrinter, "epsonPrinter");
        this.epsonPrinter = epsonPrinter;
    }

    public final void finalizeObject() {
        this.epsonPrinter.finalize();
    }
}
