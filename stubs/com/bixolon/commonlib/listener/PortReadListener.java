// Stand-in for the Bixolon common library's PortReadListener (com.bixolon.commonlib.listener, not served by any registry).
package com.bixolon.commonlib.listener;

import java.util.EventListener;

public interface PortReadListener extends EventListener {
    void portReadOccurred(PortReadEvent event);
}
