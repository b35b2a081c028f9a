// Stand-in for the Bixolon common library's PowerStateEvent (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventObject;

public class PowerStateEvent extends EventObject {
    public final int code;

    public PowerStateEvent(Object source, int code, boolean autoRemain) {
        super(source);
        this.code = code;
    }
}
