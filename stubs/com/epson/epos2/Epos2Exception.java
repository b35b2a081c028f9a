// Stand-in for the Epson ePOS2 SDK (com.epson.epos2, not served by any registry): only the members the app calls.
package com.epson.epos2;

public class Epos2Exception extends Exception {
    public static final int ERR_PARAM = 1;
    public static final int ERR_CONNECT = 2;
    public static final int ERR_TIMEOUT = 3;
    public static final int ERR_ILLEGAL = 5;
    public static final int ERR_PROCESSING = 6;
    public static final int ERR_NOT_FOUND = 7;
    public static final int ERR_DISCONNECT = 10;
    public static final int ERR_FAILURE = 255;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2 error " + errorStatus);
        this.errorStatus = errorStatus;
    }

    public Epos2Exception(String message, Throwable cause) {
        super(message, cause);
        this.errorStatus = ERR_FAILURE;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
