/*
 * Keeps one EventEmitter, created at class load and shared by all callers.
 */
package app.printer.event;

import app.events.EventEmitter;

public final class SpoolerHolder {
    public static final EventEmitter instance = new EventEmitter();
}
