package at.ready2order.jsmessaging;

import kotlin.jvm.internal.Intrinsics;

/**
 * Thrown when a js message handler
 * throws an exception during handling of js messages.
 */
public final class HandlerError extends JSMessageError {
    /**
     * The cause's message becomes the error message; a cause without a message yields an empty
     * string rather than null.
     */
    public HandlerError(final Throwable cause) {
        super(messageOf(cause), cause, 3);
    }

    private static String messageOf(final Throwable cause) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        final String message = cause.getMessage();
        return message == null ? "" : message;
    }
}
