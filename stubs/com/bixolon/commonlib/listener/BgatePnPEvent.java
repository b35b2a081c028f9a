// Stand-in for the Bixolon common library's BgatePnPEvent (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventObject;

public class BgatePnPEvent extends EventObject {
    public final int deviceId;
    public final int code;
    public final byte[] data;

    public BgatePnPEvent(Object source, int deviceId, int code, byte[] data) {
        super(source);
        this.deviceId = deviceId;
        this.code = code;
        this.data = data;
    }
}
