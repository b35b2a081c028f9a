package at.ready2order.jsmessaging;

import kotlin.jvm.internal.Intrinsics;

/**
 * This error can appear if a js function was invoked that is unsupported within this platform implementation.
 */
public final class FunctionalityRemovedError extends JSMessageError {
    /**
     * The message must not be null; it is checked before the superclass receives it, so a null
     * fails with a Kotlin null-parameter exception.
     */
    public FunctionalityRemovedError(final String message) {
        super(checkMessage(message), null, 4);
    }

    private static String checkMessage(final String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        return message;
    }
}
