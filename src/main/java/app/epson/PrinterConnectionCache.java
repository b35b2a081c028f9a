/*
 * Process-wide map from each connection to its named mutex, kept in insertion order.
 */
package app.epson;

import app.printer.core.Connection;
import app.utils.di.NamedMutex;

import java.util.LinkedHashMap;

public final class PrinterConnectionCache {
    public static final LinkedHashMap<Connection, NamedMutex> connections = new LinkedHashMap<>();
}
