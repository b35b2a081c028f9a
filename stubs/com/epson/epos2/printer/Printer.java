// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer.Printer): only the members the app calls.
// It sends the buffered commands as text lines to a stand-in printer on 127.0.0.1 (see StandInLink).
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.StandInLink;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Printer {
    public static final int MODEL_ANK = 0;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_NO_FEED = 0;
    public static final int CUT_FEED = 1;
    public static final int CODE_SUCCESS = 0;

    private final StandInLink link = new StandInLink();
    private final StringBuilder buffer = new StringBuilder();
    private ReceiveListener receiveListener;

    public Printer(int series, int lang, Context context) throws Epos2Exception {
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        link.connect(target, timeout);
    }

    public void disconnect() throws Epos2Exception {
        link.disconnect();
    }

    public void beginTransaction() throws Epos2Exception {
        if (!link.isConnected()) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
    }

    public void endTransaction() throws Epos2Exception {
        if (!link.isConnected()) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
    }

    public void clearCommandBuffer() {
        buffer.setLength(0);
    }

    public void addText(String text) {
        buffer.append(text);
    }

    public void addTextSize(int width, int height) {
        buffer.append("[SIZE ").append(width).append('x').append(height).append(']');
    }

    public void addTextAlign(int align) {
        buffer.append(align == ALIGN_CENTER ? "[CENTER]" : "[LEFT]");
    }

    public void addSymbol(String data, int type, int level, int width, int height, int size) {
        buffer.append("[SYMBOL ").append(data).append(']');
    }

    public void addImage(Bitmap bitmap, int x, int y, int width, int height, int color, int mode, int halftone, double brightness, int compress) {
        buffer.append("[IMAGE ").append(width).append('x').append(height).append(']');
    }

    public void addFeedLine(int lines) {
        for (int i = 0; i < lines; i++) buffer.append('\n');
    }

    public void addCut(int type) {
        buffer.append("[CUT]");
    }

    public void addPulse(int drawer, int time) {
        buffer.append("[PULSE]");
    }

    /** Asks the device for its status; a device that answers anything but "OK" reports the cover open. */
    public PrinterStatusInfo getStatus() throws Epos2Exception {
        PrinterStatusInfo info = new PrinterStatusInfo();
        if (!link.isConnected()) {
            return info;
        }
        String reply = link.send("[STATUS]".getBytes(StandardCharsets.UTF_8));
        if (reply.equals("PAPER_EMPTY")) info.paper = 2;
        else if (!reply.equals("OK")) info.coverOpen = 1;
        return info;
    }

    /** Sends the buffer; the device answers "OK" or a result code, reported through the receive listener. */
    public void sendData(int timeout) throws Epos2Exception {
        String reply = link.send(buffer.toString().getBytes(StandardCharsets.UTF_8));
        int code;
        try {
            code = reply.equals("OK") ? CODE_SUCCESS : Integer.parseInt(reply);
        } catch (NumberFormatException e) {
            code = Epos2Exception.ERR_FAILURE;
        }
        final int result = code;
        final ReceiveListener listener = receiveListener;
        if (listener != null) {
            new Thread(() -> listener.onPtrReceive(this, result, new PrinterStatusInfo(), null)).start();
        }
    }

    /** The device answers its firmware JSON ({"PrinterSpec":{"Product":{...}}}). */
    public void getPrinterFirmwareInfo(int timeout, FirmwareUpdateListener listener) throws Epos2Exception {
        String reply = link.send("[FIRMWARE]".getBytes(StandardCharsets.UTF_8));
        final FirmwareInfo info;
        try {
            info = new FirmwareInfo(new JSONObject(reply));
        } catch (JSONException e) {
            throw new Epos2Exception(Epos2Exception.ERR_FAILURE);
        }
        new Thread(() -> listener.onReceiveFirmwareInformation(info)).start();
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        this.receiveListener = listener;
    }

    /** The stand-in device reports no status changes of its own. */
    public void setStatusChangeEventListener(StatusChangeListener listener) {
    }

    @Override
    public void finalize() {
    }
}
