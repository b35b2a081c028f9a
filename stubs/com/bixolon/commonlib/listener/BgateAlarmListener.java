// Stand-in for the Bixolon common library's BgateAlarmListener (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventListener;

public interface BgateAlarmListener extends EventListener {
    void bgateAlarmOccurred(BgateAlarmEvent event);
}
