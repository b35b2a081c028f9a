package at.ready2order.ready2print.exceptions;

public abstract class PrintException extends Exception {
    // Bit 1 of defaultsMask replaces the message with an empty one.
    public PrintException(String message, int code, Throwable cause, int defaultsMask) {
        // The cause is never passed on, so the exception always has a null cause.
        super((defaultsMask & 1) != 0 ? "" : message, (Throwable) null);
        int causeDefault = defaultsMask & 4;
    }
}
