package com.fenvilia.printer.builder.svg;

/**
 * Internal library configuration.
 */
@SuppressWarnings({"CanBeFinal", "BooleanMethodIsAlwaysInverted"})
class LibConfig {
    // Debug flag.
    static final boolean DEBUG = false;

    // Holds only the DEBUG constant, which is false.
    public LibConfig()
    {
    }
}
