package app.printer.star;

import java.util.LinkedHashMap;

public final class PrinterRegistry {
    /**
     * One map shared by all callers. It iterates in insertion order.
     */
    public static final LinkedHashMap entries = new LinkedHashMap();
}
