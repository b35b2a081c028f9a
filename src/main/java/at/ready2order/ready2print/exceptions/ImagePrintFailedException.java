/*
 * Exception for a failed image print, with a fixed default message or a caller-supplied one.
 */
package at.ready2order.ready2print.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class ImagePrintFailedException extends PrintException {

    public ImagePrintFailedException() {
        this("Failed to print image.");
    }

    public ImagePrintFailedException(String message) {
        // Mask 4 leaves bit 1 clear, so PrintException keeps the given message.
        super(message, 4, null, 4);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
