/*
 * Process-wide map from printer config to its session, kept in insertion order.
 */
package app.epson;

import java.util.LinkedHashMap;

public final class PrinterRegistry {
    public static final LinkedHashMap<EposPrinterConfig, EpsonPrinterSession> printers = new LinkedHashMap<>();
}
