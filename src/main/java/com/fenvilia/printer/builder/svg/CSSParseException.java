package com.fenvilia.printer.builder.svg;

/**
 * Checked exception for CSS parsing errors. Unlike SVGParseException it extends Exception, not
 * SAXException.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
class CSSParseException extends Exception {
    /**
     * Constructs a CSSParseException with the specified detail message.
     *
     * @param message The detail message.
     */
    public CSSParseException(String message) {
        super(message);
    }

    /**
     * Constructs a CSSParseException with a nested exception.
     *
     * @param message The detail message.
     * @param e       The nested exception.
     */
    public CSSParseException(String message, Exception e) {
        super(message, e);
    }
}
