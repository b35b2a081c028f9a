/*
 * Checked exception; the int constructor sets a fixed disconnect message, the no-argument one
 * none.
 */
package com.sunmi.tms.exception;

public class TmsServiceDisconnectedException extends Exception {
    public TmsServiceDisconnectedException(int code) {
        super("TMSService is Disconnected ... ");
    }

    public TmsServiceDisconnectedException() {
    }
}
