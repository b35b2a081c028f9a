// Stand-in for the Bixolon common library's PortReadEvent (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventObject;

public class PortReadEvent extends EventObject {
    public final int deviceId;
    public final byte[] data;

    public PortReadEvent(Object source, int deviceId, int result, byte[] data) {
        super(source);
        this.deviceId = deviceId;
        this.data = data;
    }
}
