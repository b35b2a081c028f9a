package app.printer.star;

import java.util.LinkedHashMap;

import app.utils.di.NamedMutex;

public final class PrinterRegistry {
    /**
     * One lock per StarIO target, shared by all callers. It iterates in insertion order.
     */
    public static final LinkedHashMap<String, NamedMutex> entries = new LinkedHashMap<>();
}
