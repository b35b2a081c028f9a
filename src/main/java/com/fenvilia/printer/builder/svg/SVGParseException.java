package com.fenvilia.printer.builder.svg;

import org.xml.sax.SAXException;

/**
 * Checked exception for reporting problems with the SVG parsing process.
 */
@SuppressWarnings("UnusedDeclaration")
public class SVGParseException extends SAXException {
    /**
     * Constructs a SVGParseException with the specified detail message.
     *
     * @param message The detail message.
     */
    public SVGParseException(String message) {
        // Being a SAXException, it can be thrown from SAX handler methods, whose signatures
        // declare only SAXException.
        super(message);
    }

    /**
     * Constructs a SVGParseException with a nested exception.
     *
     * @param message The detail message.
     * @param e       The nested exception.
     */
    public SVGParseException(String message, Exception e) {
        // e is kept as the embedded exception.
        super(message, e);
    }
}
