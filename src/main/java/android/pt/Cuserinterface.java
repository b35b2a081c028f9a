/*
 * Declares native open, close, battery value and serial-number calls, bound to a library loaded
 * once when the class initializes.
 */
package android.pt;

public class Cuserinterface {

    static {
        try {
            System.loadLibrary("userinterface");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public native int close();

    public native int getBatVal();

    public native int getSerialNumber(byte[] sn);

    public native int open();

}
