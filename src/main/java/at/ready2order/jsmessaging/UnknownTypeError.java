package at.ready2order.jsmessaging;

import kotlin.jvm.internal.Intrinsics;

/**
 * This error can appear if a received js message has no registered handler.
 */
public final class UnknownTypeError extends JSMessageError {
    /**
     * The type is checked for null first, then embedded in the message naming the unregistered
     * handler type.
     */
    public UnknownTypeError(final String type) {
        super("No handler for type " + checkType(type) + " registered.", null, 1);
    }

    private static String checkType(final String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return type;
    }
}
