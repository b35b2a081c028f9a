package at.ready2order.jsmessaging;

/**
 * Thrown when upon receiving a js message, it couldn't get parsed into an instance of
 * {@link org.json.JSONObject}
 */
public final class ParseError extends JSMessageError {
    /**
     * Takes no arguments, so every parse failure carries the same fixed message.
     */
    public ParseError() {
        super("Failed to parse js message.", null, 2);
    }
}
