/*
 * Process-wide flag, initially false, held in one static AtomicBoolean.
 */
package printer.sunmi;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PrinterFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
