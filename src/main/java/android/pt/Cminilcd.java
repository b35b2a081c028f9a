/*
 * Declares the JNI entry points for a small display: drawing, text, language and font settings,
 * touch-trace, and pictures stored by index in flash, with uploads split into header, body and
 * tail calls. The static block loads the native library once, when the class initializes, before
 * any of these methods can run.
 */
package android.pt;

public class Cminilcd {

    static {
        try {
            System.loadLibrary("minilcd7003");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public native int close();

    public native int displayPicture(int x, int y, int width, int height, byte[] data, int datalen);

    public native int displayPictureFromFlash(int index, int x, int y);

    public native int displayString(int x, int y, int fgcolor, int bgcolor, byte[] string, int strlen);

    public native int downloadPictureBody(int index, byte[] data, int datalen);

    /**
     * MiniLcd.downloadPicture calls this first with the packet count and byte length, then
     * downloadPictureBody once per packet, then downloadPictureTail.
     */
    public native int downloadPictureHeader(int index, int packet, int datalen, int width, int height);

    public native int downloadPictureTail(int xor);

    public native int drawLine(int x1, int y1, int x2, int y2, int color);

    public native int fillRectangle(int x1, int y1, int x2, int y2, int color);

    public native int fullScreen(int color);

    public native int fullScreenByRGB(int color);

    public native int offTpTrace();

    public native int onTpTrace(int x);

    public native int open();

    public native int setFontSize(int size);

    public native int setLangage(int x);

    public native int setTime(int time);

    public native int wipeAllPictureFromFlash();

    public native int wipePictureFromFlash(int index);
}
