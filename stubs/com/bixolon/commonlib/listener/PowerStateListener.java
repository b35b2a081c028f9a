// Stand-in for the Bixolon common library's PowerStateListener (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventListener;

public interface PowerStateListener extends EventListener {
    void powerStateOccurred(PowerStateEvent event);
}
