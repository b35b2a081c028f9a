// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.linedisplay.ReceiveListener): only the members the app calls.
package com.epson.epos2.linedisplay;

public interface ReceiveListener {
    void onDispReceive(LineDisplay display, int code);
}
