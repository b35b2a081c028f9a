// Stand-in for the Bixolon common library's BgateAlarmEvent (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventObject;

public class BgateAlarmEvent extends EventObject {
    public final int deviceId;
    public final int code;
    public final int size;

    public BgateAlarmEvent(Object source, int deviceId, int alarm, int code, int size) {
        super(source);
        this.deviceId = deviceId;
        this.code = code;
        this.size = size;
    }
}
