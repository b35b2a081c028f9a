// Stand-in for the Bixolon common library's BgatePnPListener (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventListener;

public interface BgatePnPListener extends EventListener {
    void bgatePnPOccurred(BgatePnPEvent event);
}
