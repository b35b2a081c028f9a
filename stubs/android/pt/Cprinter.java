// Stand-in for the PT printer vendor SDK's native binding (android.pt.Cprinter, JNI library on the device, not served by any registry): no printer attached.
package android.pt;

public class Cprinter {
    /** No native printer here: open fails, so android.pt.printer.Printer stays closed. */
    public int open() { return -1; }
    public int init() { return 0; }
    public int close() { return 0; }
    public int setLangage(int langType) { return 0; }
    public int sentWord(byte[] data, int length) { return 0; }
    public int print() { return 0; }
    public int setFontStyle(int style) { return 0; }
    public int setFontSize(int size) { return 0; }
    public int setLeftMargin(int margin) { return 0; }
    public int setRightMargin(int margin) { return 0; }
    public int setAlignType(int align) { return 0; }
    public int setWordLine(int on) { return 0; }
    public int setBold(int on) { return 0; }
    public int setInverse(int on) { return 0; }
    public int setLineSpace(int space) { return 0; }
    public int setCharSpace(int space) { return 0; }
    public int setPrintOrientation(int orientation) { return 0; }
    public int printPic(int width, byte[] data, int length) { return 0; }
    public int printDataMatrix(int size, byte[] data, int length) { return 0; }
    public int printQR(int size, byte[] data, int length) { return 0; }
    public int printPDF417(int kind, int columns, int rows, byte[] data, int length) { return 0; }
    public int printOnebar(int type, byte[] data, int length) { return 0; }
    public int setOnebarHigh(int size) { return 0; }
    public int setOnebarWide(int size) { return 0; }
    public int setWordWide(int size) { return 0; }
    public int setWordHigh(int size) { return 0; }
    public int printBlankSpOrLine(int kind, int count) { return 0; }
    public int queState(byte[] state) { return 0; }
    public int setPrintConcentration(int level) { return 0; }
}
