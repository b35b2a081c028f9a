// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.linedisplay.LineDisplay): only the members the app calls.
// It sends the buffered display commands as a text line to a stand-in display on 127.0.0.1 (see StandInLink).
package com.epson.epos2.linedisplay;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.StandInLink;

import java.nio.charset.StandardCharsets;

public class LineDisplay {
    public static final int DM_D30 = 2;
    public static final int PARAM_DEFAULT = -2;

    private final StandInLink link = new StandInLink();
    private final StringBuilder buffer = new StringBuilder();
    private ReceiveListener receiveListener;

    public LineDisplay(int model, Context context) throws Epos2Exception {
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        link.connect(target, timeout == PARAM_DEFAULT ? 10000 : timeout);
    }

    public void disconnect() throws Epos2Exception {
        link.disconnect();
    }

    public void clearCommandBuffer() {
        buffer.setLength(0);
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        this.receiveListener = listener;
    }

    public void addInitialize() {
        buffer.append("[INIT]");
    }

    public void addSetCursorPosition(int x, int y) {
        buffer.append("[CURSOR ").append(x).append(',').append(y).append(']');
    }

    public void addText(String text) {
        buffer.append(text);
    }

    /** The display answers "OK" or a result code, reported through the receive listener. */
    public void sendData() throws Epos2Exception {
        String reply = link.send(buffer.toString().getBytes(StandardCharsets.UTF_8));
        int code;
        try {
            code = reply.equals("OK") ? 0 : Integer.parseInt(reply);
        } catch (NumberFormatException e) {
            code = Epos2Exception.ERR_FAILURE;
        }
        final int result = code;
        final ReceiveListener listener = receiveListener;
        if (listener != null) {
            new Thread(() -> listener.onDispReceive(this, result)).start();
        }
    }
}
